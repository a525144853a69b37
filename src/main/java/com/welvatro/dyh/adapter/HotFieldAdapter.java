/*
 * Binds a list of HotField records to rows of the listitem_fpdc layout, one row per record.
 * getView reuses an inflated row through the ViewHolder stored as its tag. It then sets the name,
 * the avatar, several badges, a distance label and up to six angler avatars taken from the
 * record's FPClient list. The shared avatarss list is rebuilt on each getView call so that its
 * indices point at the current row's six small avatar views. Tapping a row logs an analytics event
 * and opens FishFieldHomePageActivity for that record.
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

import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.formodel.FPClient;
import com.welvatro.dyh.model.HotField;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HotFieldAdapter extends BaseAdapter {
	Context context;
	ArrayList<HotField> all;
	DisplayImageOptions options;
	// 初始化6个imageview 为了设置头像
	ArrayList<ImageView> avatarss;

	public HotFieldAdapter(Context context, ArrayList<HotField> all) {
		this.context = context;
		this.all = all;
		avatarss = new ArrayList<ImageView>();
		// Every image this adapter loads uses these options: the same default drawable shows while
		// loading and on failure, results are cached in memory and on disk, and bitmaps are
		// decoded as RGB_565, which takes two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.diaochangmoren)
				.showImageOnFail(R.drawable.diaochangmoren).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public int getCount() {
		// One row per record; the list passed to the constructor is held by reference, so the
		// constructor must receive a non-null list.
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
		ViewHolder holder = null;
		// A new row is inflated and its child views are looked up once; a recycled row carries its
		// ViewHolder in its tag, so those lookups are skipped.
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
			holder.layoutavatar = convertView
					.findViewById(R.id.layoutavatar);
			holder.avatar1 = (ImageView) convertView.findViewById(R.id.avatar1);
			holder.avatar2 = (ImageView) convertView.findViewById(R.id.avatar2);
			holder.avatar3 = (ImageView) convertView.findViewById(R.id.avatar3);
			holder.avatar4 = (ImageView) convertView.findViewById(R.id.avatar4);
			holder.avatar5 = (ImageView) convertView.findViewById(R.id.avatar5);
			holder.avatar6 = (ImageView) convertView.findViewById(R.id.avatar6);
			holder.avatar7 = (ImageView) convertView.findViewById(R.id.avatar7);
			holder.bottom2 = convertView.findViewById(R.id.bottom2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list is shared across rows, so it is cleared and refilled with this row's first six
		// small avatars; without the clear, get(i) would keep returning the views added for an
		// earlier row. avatar7 is left out and is only shown or hidden below.
		avatarss.clear();
		avatarss.add(holder.avatar1);
		avatarss.add(holder.avatar2);
		avatarss.add(holder.avatar3);
		avatarss.add(holder.avatar4);
		avatarss.add(holder.avatar5);
		avatarss.add(holder.avatar6);
		// These four views are hidden on every row of this adapter.
		holder.fujin.setVisibility(View.GONE);
		holder.fengge.setVisibility(View.GONE);
		holder.bottom2.setVisibility(View.GONE);
		holder.top.setVisibility(View.GONE);
		final HotField fpData = all.get(position);
		String name = fpData.getName();
		holder.name.setText(name);
		String url = fpData.getAvatar();
		ImageLoader.getInstance().displayImage(url, holder.avatar, options);
		String confirm = fpData.getConfirm();
		// A confirm value of "0" hides the ivGuanFang badge; any other value shows it.
		if (confirm.equals("0")) {
			holder.ivGuanFang.setVisibility(View.GONE);
		} else {
			holder.ivGuanFang.setVisibility(View.VISIBLE);
		}
		String isfree = fpData.getIsfree();
		// isfree "1" shows the badge with 免费 and "2" shows it with 收费; "0" hides it, and any other
		// value does not touch the badge.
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
		// An empty type hides the istype label; otherwise the type text itself is shown.
		if (type.equals("")) {
			holder.istype.setVisibility(View.GONE);
		} else {
			holder.istype.setText(type);
			holder.istype.setVisibility(View.VISIBLE);
		}
		String distance = fpData.getDistance();
		// Distances of six or more characters hide the label. For example, "3.25" (four
		// characters) shows as "3.25km", while "1024.5" (six characters) is hidden.
		if (distance.length() >= 6) {
			holder.position.setVisibility(View.GONE);
		} else {
			holder.position.setText(new StringBuilder(distance).append("km")
					.toString());
			holder.position.setVisibility(View.VISIBLE);
		}
		String num = fpData.getNum();
		// An empty or "0" count makes the count label and the avatar strip INVISIBLE, so they keep
		// their layout space; otherwise the label reads 今日垂钓, then the count, then 人.
		if (num.equals("") || num.equals("0")) {
			holder.renshu.setVisibility(View.INVISIBLE);
			holder.layoutavatar.setVisibility(View.INVISIBLE);
		} else {
			holder.renshu.setVisibility(View.VISIBLE);
			holder.layoutavatar.setVisibility(View.VISIBLE);
			holder.renshu.setText(new StringBuilder("今日垂钓").append(num)
					.append("人").toString());
			ArrayList<FPClient> fpClients = fpData.getFPClients();
			int size = fpClients.size();
			// With at most six clients, each client fills a slot in order and the remaining slots
			// are hidden. For example, three clients fill avatar1 to avatar3 and hide avatar4 to
			// avatar6, and avatar7 stays hidden.
			if (size <= 6) {
				holder.avatar7.setVisibility(View.INVISIBLE);
				for (int i = 0; i < size; i++) {
					FPClient fpClient = fpClients.get(i);
					String fpavatar = fpClient.getFpavatar();
					avatarss.get(i).setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(fpavatar,
							avatarss.get(i), options);
				}
				for (int i = size; i < 6; i++) {
					avatarss.get(i).setVisibility(View.INVISIBLE);
				}
			} else {
				// With more than six clients, only the first six are drawn and avatar7 is shown
				// instead, so clients beyond the sixth get no avatar of their own.
				holder.avatar7.setVisibility(View.VISIBLE);
				for (int i = 0; i < 6; i++) {
					FPClient fpClient = fpClients.get(i);
					String fpavatar = fpClient.getFpavatar();
					avatarss.get(i).setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(fpavatar,
							avatarss.get(i), options);
				}
			}

		}
		String announceregdate = fpData.getAnnounceregdate();
		// The newset label is visible whenever announceregdate is non-empty.
		if (announceregdate.equals("")) {
			holder.newset.setVisibility(View.INVISIBLE);
		} else {
			holder.newset.setVisibility(View.VISIBLE);
		}
		// A new listener is set on each bind, so the click always refers to this position's
		// record, captured in the final fpData.
		holder.allitme.setOnClickListener(new View.OnClickListener() {

			@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context,
							"b_home_field_todayhot_more_list_click");
				Intent bIt = new Intent(context,
						FishFieldHomePageActivity.class);
				// The id is sent under both "id" and "field_id", and the distance under both
				// "weizhi" and "juli".
				bIt.putExtra("id", fpData.getId());
				bIt.putExtra("weizhi", fpData.getDistance());
				bIt.putExtra("juli", fpData.getDistance());
				bIt.putExtra("field_id", fpData.getId());
				context.startActivity(bIt);
			}
		});
		return convertView;
	}

	class ViewHolder {
		View fengge, layoutavatar;
		TextView gengduo, fujin, ivGuanFang, ivfree, istype, position, name,
				renshu, newset;
		ImageView avatar, avatar1, avatar2, avatar3, avatar4, avatar5, avatar6,
				avatar7;
		View top;
		View allitme;
		private View bottom2;
	}
}
