/*
 * Renders one list of fishing-field entries as two stacked sections: the first totalCount_hot
 * positions form the hot section and the rest form the nearby section. getView inflates or
 * recycles a row, switches section headers and dividers on or off by comparing the position with
 * totalCount_hot, then fills the name, badges, distance and up to five visitor avatars from an
 * FPData. Images load asynchronously through the shared Universal Image Loader instance with one
 * options object. Tapping a row opens the field's home page, and tapping the "more" link opens the
 * hot-field list.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.HotFieldActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.formodel.FPClient;
import com.welvatro.dyh.formodel.FPData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 首页当前钓场 附近的
 */
public class FirstAdapter extends BaseAdapter {
	Context context;
	ArrayList<FPData> all;
	int totalCount_hot;
	/**
	 * Scratch list rebuilt at the start of every getView call so that visitor index i maps to the
	 * i-th avatar view of the row currently being bound.
	 */
	ArrayList<ImageView> avatarss;
	DisplayImageOptions options;
	int totalCount_near;
	int allCount;

	public FirstAdapter(Context context, ArrayList<FPData> all,
			int totalCount_hot, int totalCount_near) {
		this.context = context;
		this.all = all;
		this.totalCount_hot = totalCount_hot;
		avatarss = new ArrayList<ImageView>();
		// Shared display options: the default field drawable is shown while loading and on
		// failure, images are cached in memory and on disk, and RGB_565 halves the memory used per
		// pixel compared with ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.diaochangmoren)
				.showImageOnFail(R.drawable.diaochangmoren).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public int getCount() {
		return all.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_fpdc, null);
			holder = new ViewHolder();
			holder.fengge = convertView.findViewById(R.id.fengge);
			holder.gengduo = (TextView) convertView.findViewById(R.id.gengduo);
			holder.fujin = (TextView) convertView.findViewById(R.id.fujinjin);
			holder.top = convertView.findViewById(R.id.top);
			holder.allitme = convertView.findViewById(R.id.allitme);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.renshu = (TextView) convertView.findViewById(R.id.renshu);
			holder.newset = (TextView) convertView.findViewById(R.id.newset);
			holder.ivGuanFang = (TextView) convertView
					.findViewById(R.id.ivGuanFang);
			holder.ivfree = (TextView) convertView.findViewById(R.id.ivfree);
			holder.istype = (TextView) convertView.findViewById(R.id.istype);
			holder.position = (TextView) convertView
					.findViewById(R.id.position);
			holder.layoutavatar = convertView.findViewById(R.id.layoutavatar);
			holder.avatar1 = (ImageView) convertView.findViewById(R.id.avatar1);
			holder.avatar2 = (ImageView) convertView.findViewById(R.id.avatar2);
			holder.avatar3 = (ImageView) convertView.findViewById(R.id.avatar3);
			holder.avatar4 = (ImageView) convertView.findViewById(R.id.avatar4);
			holder.avatar5 = (ImageView) convertView.findViewById(R.id.avatar5);
			holder.avatar6 = (ImageView) convertView.findViewById(R.id.avatar6);
			holder.avatar7 = (ImageView) convertView.findViewById(R.id.avatar7);
			holder.bottom2 = convertView.findViewById(R.id.bottom2);
			holder.bottom = convertView.findViewById(R.id.bottom);
			holder.todaytip = (TextView) convertView.findViewById(R.id.todaytip);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list is rebuilt on every call because each recycled row has its own holder. avatar7
		// is never added, so only six slots can be indexed.
		avatarss.clear();
		avatarss.add(holder.avatar1);
		avatarss.add(holder.avatar2);
		avatarss.add(holder.avatar3);
		avatarss.add(holder.avatar4);
		avatarss.add(holder.avatar5);
		avatarss.add(holder.avatar6);
		// With no hot entries, the hot header (fengge and top) and the nearby footer are hidden.
		// Otherwise only position 0 shows the hot-section header.
		if (totalCount_hot == 0) {
			holder.bottom2.setVisibility(View.GONE);
			holder.fengge.setVisibility(View.GONE);
			holder.top.setVisibility(View.GONE);
		} else {
			if (position == 0) {
				holder.fengge.setVisibility(View.VISIBLE);
				holder.fujin.setVisibility(View.GONE);
				holder.top.setVisibility(View.VISIBLE);
				holder.bottom.setVisibility(View.VISIBLE);
			} else {
				holder.fengge.setVisibility(View.GONE);
				holder.fujin.setVisibility(View.VISIBLE);
				holder.top.setVisibility(View.GONE);
				holder.bottom.setVisibility(View.VISIBLE);
			}
		}

		// The row at index totalCount_hot is the first nearby row and shows the nearby heading and
		// bottom2. This block overrides the fujin visibility set above, so fujin is visible only
		// on this row. For example, with totalCount_hot = 3, rows 0–2 are hot and row 3 carries
		// the nearby heading. With totalCount_hot = 0, row 0 carries it and bottom is hidden.
		if (position == totalCount_hot) {
			holder.fujin.setVisibility(View.VISIBLE);
			holder.bottom2.setVisibility(View.VISIBLE);
			holder.top.setVisibility(View.VISIBLE);
			if (totalCount_hot == 0) {
				holder.bottom.setVisibility(View.GONE);
			} else {

				holder.bottom.setVisibility(View.VISIBLE);
			}
		} else {
			holder.fujin.setVisibility(View.GONE);
			holder.bottom2.setVisibility(View.GONE);
			holder.bottom.setVisibility(View.VISIBLE);
		}

		final FPData fpData = all.get(position);
		String name = fpData.getName();
		holder.name.setText(name);
		ImageLoader.getInstance().displayImage(fpData.getAvatar(),
				holder.avatar, options);
		String confirm = fpData.getConfirm();
		// Only the exact string "0" hides the official badge; any other value shows it.
		if (confirm.equals("0")) {
			holder.ivGuanFang.setVisibility(View.GONE);
		} else {
			holder.ivGuanFang.setVisibility(View.VISIBLE);
		}
		String isfree = fpData.getIsfree();
		// isfree "1" labels the row free and "2" labels it paid.
		if (isfree.equals("0")) {
			holder.ivfree.setVisibility(View.GONE);
		} else if (isfree.equals("1")) {
			holder.ivfree.setText("免费");
			holder.ivfree.setVisibility(View.VISIBLE);
		} else if (isfree.equals("2")) {
			holder.ivfree.setText("收费");
			holder.ivfree.setVisibility(View.VISIBLE);
		}
		String type = fpData.getType();
		if (type.equals("")) {
			holder.istype.setVisibility(View.GONE);
		} else {
			holder.istype.setText(type);
			holder.istype.setVisibility(View.VISIBLE);
		}
		String distance = fpData.getDistance();
		// Distance is shown as received with "km" appended, so "2.5" displays as "2.5km".
		holder.position.setText(distance + "km");

		String num = fpData.getNum();
		// An empty or "0" visitor count hides the avatar strip and appends "无" to the tip. In both
		// branches renshu stays INVISIBLE even though its text is set.
		if (num.equals("") || num.equals("0")) {
			holder.renshu.setVisibility(View.INVISIBLE);
			holder.layoutavatar.setVisibility(View.INVISIBLE);
			holder.todaytip.setText("今日垂钓  无");
		} else {
			holder.todaytip.setText("今日垂钓");
			holder.renshu.setVisibility(View.INVISIBLE);
			holder.layoutavatar.setVisibility(View.VISIBLE);
			holder.renshu.setText("今日垂钓" + num + "人");

			ArrayList<FPClient> fpClients = fpData.getFPClients();

			int size = fpClients.size();

			// With at most five visitors, the first size slots are filled and slots size through 4
			// are hidden. For example, size 3 fills slots 0–2 and hides slots 3–4. With more than
			// five, slots 0–4 are filled and avatar6 is made visible, but no image is loaded into
			// it here.
			if (size <= 5) {
				holder.avatar6.setVisibility(View.INVISIBLE);
				for (int i = 0; i < size; i++) {
					FPClient fpClient = fpClients.get(i);
					String fpavatar = fpClient.getFpavatar();
					avatarss.get(i).setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(fpavatar,
							avatarss.get(i), options);
				}
				for (int i = size; i < 5; i++) {
					avatarss.get(i).setVisibility(View.INVISIBLE);
				}
			} else {
				holder.avatar6.setVisibility(View.VISIBLE);
				for (int i = 0; i < 5; i++) {
					FPClient fpClient = fpClients.get(i);
					String fpavatar = fpClient.getFpavatar();
					avatarss.get(i).setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(fpavatar,
							avatarss.get(i), options);
				}

			}
		}
		// The newset marker appears only when announceregdate is non-empty.
		String announceregdate = fpData.getAnnounceregdate();
		if(announceregdate.equals("")){
			holder.newset.setVisibility(View.INVISIBLE);
		}else {
			holder.newset.setVisibility(View.VISIBLE);
		}
		// The listener is attached again on every bind and captures the final fpData, so a
		// recycled row always opens the entry it currently shows. The distance is sent under both
		// "weizhi" and "juli", and the id is sent under both "id" and "field_id".
		holder.allitme.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent bIt = new Intent(context,
						FishFieldHomePageActivity.class);
				bIt.putExtra("id", fpData.getId());
				bIt.putExtra("weizhi", fpData.getDistance());
				bIt.putExtra("juli", fpData.getDistance() );
				bIt.putExtra("field_id", fpData.getId());
				context.startActivity(bIt);
			}
		});
		holder.gengduo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records the "home_todayhot_more" analytics event before opening the hot-field
				// list.
				MobclickAgent.onEvent(context, "home_todayhot_more");
				Intent bIt = new Intent(context, HotFieldActivity.class);
				context.startActivity(bIt);
			}
		});
		return convertView;
	}

	class ViewHolder {
		View fengge;
		TextView fujin;
		TextView gengduo;
		View top;
		View bottom;
		View allitme;
		ImageView avatar;
		TextView name;
		TextView renshu;
		TextView newset; // 最新消息
		TextView ivGuanFang;
		TextView ivfree;
		TextView istype;
		TextView position;
		View layoutavatar;
		ImageView avatar1;
		ImageView avatar2;
		ImageView avatar3;
		ImageView avatar4;
		ImageView avatar5;
		ImageView avatar6;
		ImageView avatar7;
		View bottom2;

		TextView todaytip;
	}
}
