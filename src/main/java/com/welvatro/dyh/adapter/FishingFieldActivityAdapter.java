/*
 * Shows ForSpecialCitySecond fishing-field entries in listitem_fishingfieldhot rows, reusing views
 * through a ViewHolder stored in the plain view tag. Avatars load through xUtils BitmapUtils,
 * which uses one placeholder while loading and on failure. Each bind sets name, address, joined
 * count, distance, a fish-report badge and a verification icon. Tapping a row opens
 * FishFieldHomePageActivity for a result.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.FishingFieldActivity;
import com.welvatro.dyh.formodel.ForSpecialCitySecond;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class FishingFieldActivityAdapter extends BaseAdapter {
	private FishingFieldActivity activity;
	ArrayList<ForSpecialCitySecond> all;
	BitmapUtils bitmapUtils;
	/**
	 * BitmapUtils is created once per adapter, and the same drawable is configured for both the
	 * loading state and the failed state.
	 */
	public FishingFieldActivityAdapter(FishingFieldActivity activity, ArrayList<ForSpecialCitySecond> all) {
		this.activity = activity;
		this.all = all;
		bitmapUtils = new BitmapUtils(activity);
		bitmapUtils.configDefaultLoadingImage(R.drawable.diaochangmoren);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.diaochangmoren);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows instead of failing.
		return all == null ? 0 : all.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		ImageView avatar, ivlevel, avatar1, avatar2, avatar3,ivGuanFang;
		TextView name, address, position, content,yhq,newset;
		View allitem;
		View layavatars;
		View allyhq;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Lookups run only for newly inflated rows; recycled rows get their holder back from
		// getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.listitem_fishingfieldhot, null);
			holder = new ViewHolder();
			holder.allitem = convertView.findViewById(R.id.allitme);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.position = (TextView) convertView.findViewById(R.id.position);
			holder.allyhq = convertView.findViewById(R.id.allyhq);
			holder.yhq = (TextView) convertView.findViewById(R.id.yhq);
			holder.newset = (TextView) convertView.findViewById(R.id.newset);
			holder.ivGuanFang = (ImageView) convertView.findViewById(R.id.ivGuanFang);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		
		// The image request is reissued on every bind, so a recycled row is pointed at this row's
		// URL.
		bitmapUtils.display(holder.avatar, all.get(position).getAvatar());
		holder.name.setText(all.get(position).getName());// 名字
		holder.address.setText(all.get(position).getAddress());// 地址
		holder.content.setText("已加入：" + all.get(position).getNum() + "人");// 参与人数
		// "km" is appended to the raw distance string, so "3.2" shows as 3.2km.
		holder.position.setText(all.get(position).getDistance()+"km");// 距离
		
		//判断最近是否有钓况
		String i = all.get(position).getAnnounceregdate();
		// The badge appears only when the announce date is non-null and non-empty; otherwise it is
		// set to GONE, which clears a badge left on a recycled row.
		if (i != null && !i.equals("")) {
			//有钓况
			holder.newset.setVisibility(View.VISIBLE);
			holder.newset.setText("鱼汛更新");
		}else {
			//没钓况
			holder.newset.setVisibility(View.GONE);
		}
		
		//判断认证状态设置图片
		String confirm = all.get(position).getConfirm();
		// Confirm values "0" to "4" map to five icons; any other value leaves the icon from the
		// row's previous bind.
		if (confirm.equals("0")) {
			//未认证
			holder.ivGuanFang.setImageResource(R.drawable.weiyanzheng0);
		}else if (confirm.equals("1")) {
			//电话认证
			holder.ivGuanFang.setImageResource(R.drawable.dianhuayanzheng1);
		}else if (confirm.equals("2")) {
			//官方认证
			holder.ivGuanFang.setImageResource(R.drawable.guanfangyanzheng2);
		}else if (confirm.equals("3")) {
			//官方合作
			holder.ivGuanFang.setImageResource(R.drawable.guanfanghezuo3);
		}else if (confirm.equals("4")) {
			//钓友推荐
			holder.ivGuanFang.setImageResource(R.drawable.diaoyoutuijian4);
		}
		
		// A new listener is made on every bind and captures position. id and field_id both carry
		// getId(), and listPosition is sent as a string (position 4 becomes "4"). Request code 6
		// identifies the result when it returns to FishingFieldActivity.
		holder.allitem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 弹出跳转
				Intent bIt = new Intent(activity, FishFieldHomePageActivity.class);
				bIt.putExtra("id", all.get(position).getId());
				bIt.putExtra("weizhi", all.get(position).getAddress());
				bIt.putExtra("juli", all.get(position).getDistance());
				bIt.putExtra("field_id", all.get(position).getId());
				bIt.putExtra("listPosition", position+"");
				activity.startActivityForResult(bIt, 6);
			}
		});
		return convertView;
	}
}
