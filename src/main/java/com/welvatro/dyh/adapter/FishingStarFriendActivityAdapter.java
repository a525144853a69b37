/*
 * Binds ClientStarList entries to rows of a list in FishingStarFriendActivity. Each row shows an
 * avatar loaded through BitmapUtils, a nickname, and the age with a "岁" suffix and a sex icon.
 * Tapping a row logs an analytics event and opens ClientInfoActivity with the client's id. There
 * is no empty-row handling: the row count is the list size, so the list must be non-null.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.FishingStarFriendActivity;
import com.welvatro.dyh.model.ClientStarList;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FishingStarFriendActivityAdapter extends BaseAdapter {

	private ArrayList<ClientStarList> mFishingPlaces;
	private FishingStarFriendActivity activity;
	/**
	 * One loader per adapter, created from the host activity.
	 */
	BitmapUtils bitmapUtils;

	public FishingStarFriendActivityAdapter(
			ArrayList<ClientStarList> mFishingPlaces,
			FishingStarFriendActivity activity) {
		this.mFishingPlaces = mFishingPlaces;
		this.activity = activity;
		bitmapUtils = new BitmapUtils(activity);
	}

	@Override
	public int getCount() {
		return mFishingPlaces.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The holder is stored as the view's plain tag, and any non-null convertView is treated as
		// an already bound row.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.listitem_fishingfriend, null);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.allitem = (LinearLayout) convertView
					.findViewById(R.id.allitem);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			holder.age = (TextView) convertView.findViewById(R.id.age);
			holder.level = (ImageView) convertView.findViewById(R.id.level);
			holder.onlineflag = (TextView) convertView
					.findViewById(R.id.onlineflag);
			holder.juli = (TextView) convertView.findViewById(R.id.juli);
			// The distance view is hidden once at inflation, and nothing in this adapter shows it
			// again.
			holder.juli.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bitmapUtils.display(holder.avatar, mFishingPlaces.get(position).getAvatar());
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_choicepic_gray);
		holder.nickname.setText(mFishingPlaces.get(position).getNickname());
		holder.age.setText(mFishingPlaces.get(position).getAge() + "岁");
		String onlineflag = mFishingPlaces.get(position).getOnlineflag();
		// The online text below is filled in, but the view stays hidden for every row.
		holder.onlineflag.setVisibility(View.GONE);
		// Throws if the flag is null; "1" shows 在线 and any other value shows 离线.
		if (onlineflag.equals("1")) {
			holder.onlineflag.setText("在线");
		} else {
			holder.onlineflag.setText("离线");
		}
		// Only "男" picks the male icon; any other value, including null, gets the female icon.
		// setBounds is needed because setCompoundDrawables draws with the bounds as given.
		if ("男".equals(mFishingPlaces.get(position).getSex())) {
			Drawable drawable = activity.getResources().getDrawable(
					R.drawable.img_sex_male);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.age.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = activity.getResources().getDrawable(
					R.drawable.img_sex_female);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.age.setCompoundDrawables(drawable, null, null, null);
		}
		// A new listener is created on every bind and captures the final position, so a recycled
		// row opens the client it currently shows.
		holder.allitem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity,
						"b_contact_list_friendrecommend_star_list");
				Intent bIt = new Intent(activity, ClientInfoActivity.class);
				bIt.putExtra("id", mFishingPlaces
						.get(position).getClient_id());
				activity.startActivity(bIt);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView avatar;
		View allitem;
		TextView nickname;
		TextView age;
		ImageView level;
		TextView onlineflag;
		TextView juli;
	}

}
