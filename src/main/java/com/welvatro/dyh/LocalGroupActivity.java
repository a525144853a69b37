/*
 * Shows a list of groups passed in the launching Intent under "localGroups", and opens a group
 * page when a row is tapped. getExras reads the list and findView binds the title bar and list
 * view. onCreate then wraps the list in LGAdapter, which binds each row's avatar, name,
 * description and a joined/max count. A tap logs an analytics event, then starts
 * QunLuoHomePageActivity for a result with request code 111.
 */
package com.welvatro.dyh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.activity.QunLuoHomePageActivity;
import com.welvatro.dyh.model.GrRecommend;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;

public class LocalGroupActivity extends DyhActivity {
	ImageButton button_left;
	TextView text_title;
	Button button_right;
	XtomListView listview;
	ArrayList<GrRecommend> grLocals;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the two lines after it need listview and
		// grLocals to be filled already by findView and getExras.
		setContentView(R.layout.activity_localgroup);
		super.onCreate(savedInstanceState);
		LGAdapter lgAdapter = new LGAdapter(mContext, grLocals);
		listview.setAdapter(lgAdapter);
	}

	@Override
	protected void findView() {
		button_left = (ImageButton) findViewById(R.id.button_title_left);
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText( "本地热门");
		button_right = (Button) findViewById(R.id.button_title_right);
		listview = (XtomListView) findViewById(R.id.listview);
	}

	@Override
	protected void getExras() {
		// The extra must hold an ArrayList; the element type is not checked here, so a wrong
		// element type would only fail later, when getView reads a row.
		grLocals = (ArrayList<GrRecommend>) mContext.getIntent()
				.getSerializableExtra("localGroups");
	}

	@Override
	protected void setListener() {
		button_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so getView reaches row data
	 * directly through grLocals, and clicks are wired per row rather than through the list.
	 */
	class LGAdapter extends HemaAdapter {
		ArrayList<GrRecommend> grLocals;
		BitmapUtils bitmapUtils;

		public LGAdapter(Context mContext, ArrayList<GrRecommend> grLocals) {
			super(mContext);
			this.grLocals = grLocals;
			// The same placeholder drawable is shown while an avatar loads and when it fails to
			// load.
			bitmapUtils = new BitmapUtils(mContext);
			bitmapUtils.configDefaultLoadingImage(R.drawable.diaochangsansi);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.diaochangsansi);
		}

		/**
		 * This constructor leaves grLocals and bitmapUtils null, so getCount and getView need the
		 * two-argument constructor.
		 */
		public LGAdapter(Context mContext) {
			super(mContext);
		}

		@Override
		public int getCount() {
			return grLocals.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its child views looked up once, then cached as the row's
			// tag; recycled rows reuse that cached holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_qunluo, null);
				holder = new ViewHolder();
				holder.layout = convertView.findViewById(R.id.layout);
				holder.topdivider1 = convertView
						.findViewById(R.id.topdivider1);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.avatar);
				holder.qunname = (TextView) convertView
						.findViewById(R.id.qunname);
				holder.qunjianjie = (TextView) convertView
						.findViewById(R.id.qunjianjie);
				holder.qunrongliang = (TextView) convertView
						.findViewById(R.id.qunrongliang);
				holder.sum = (TextView) convertView.findViewById(R.id.sum);
				holder.top = convertView.findViewById(R.id.top);
				holder.top1 = convertView.findViewById(R.id.top1);
				holder.top2 = convertView.findViewById(R.id.top2);
				holder.jieshao = (TextView) convertView
						.findViewById(R.id.jieshao);
				holder.ivGuanFang=(TextView) convertView.findViewById(R.id.ivGuanFang);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// These are hidden on every bind, new or recycled, so no row in this list shows them.
			holder.topdivider1.setVisibility(View.GONE);
			holder.top1.setVisibility(View.GONE);
			holder.top.setVisibility(View.GONE);
			final GrRecommend grRecommend = grLocals.get(position);
			String imgurl = grRecommend.getImgurl();
			bitmapUtils.display(holder.avatar, imgurl);
			String name = grRecommend.getName();
			holder.qunname.setText(name);
			String content = grRecommend.getContent();
			holder.qunjianjie.setText(content);
			String joincount = grRecommend.getJoincount();
			String joincount_max = grRecommend.getJoincount_max();
			// The count is split over two texts: for example, joincount "35" and joincount_max
			// "100" display as "35" and "/100".
			holder.qunrongliang.setText(joincount);
			holder.sum.setText("/" + joincount_max);
			// The badge shows only when the admin flag equals "2", and it is set both ways because
			// a recycled row keeps its last visibility; getAdminflag must not return null here.
			if (grRecommend.getAdminflag().equals("2")) {
				holder.ivGuanFang.setVisibility(View.VISIBLE);
			}else {
				holder.ivGuanFang.setVisibility(View.GONE);
			}
			// A fresh listener is set on every bind, so the click uses this position's
			// grRecommend, which is captured as final.
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "home_group_locationhot");
					String qun_id = grRecommend.getId();
					// The result returns to this activity's onActivityResult with request code
					// 111, and mContext must be an Activity for the cast.
					Intent intent = new Intent(mContext,
							QunLuoHomePageActivity.class);
					intent.putExtra("qun_id", qun_id);
					((Activity) mContext).startActivityForResult(intent, 111);
				}
			});
			return convertView;
		}

		/**
		 * Caches a row's child views so each inflated row is searched only once.
		 */
		class ViewHolder {
			View layout;
			View topdivider1;
			ImageView avatar;
			TextView qunname;
			TextView qunjianjie;
			TextView qunrongliang;
			TextView sum;
			View top;
			View top1;
			View top2;
			TextView jieshao;
			TextView ivGuanFang;
		}
	}
}
