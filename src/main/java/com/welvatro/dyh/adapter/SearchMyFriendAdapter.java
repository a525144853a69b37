/*
 * Shows friends, carried as FishingPlace records, in listitem_maillist_friend rows for
 * SearchMyFriendActivity, and opens a RongCloudChat conversation when a row is tapped. getView
 * recycles rows through a view holder kept as the view's plain tag and loads avatars with the
 * xUtils BitmapUtils set up in the constructor. Each bind also attaches a fresh click listener
 * that captures that row's record.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudChat;
import com.welvatro.dyh.SearchMyFriendActivity;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;

public class SearchMyFriendAdapter extends HemaAdapter implements
		View.OnClickListener {

	private SearchMyFriendActivity mActivity;
	private ArrayList<FishingPlace> mFishingPlaces;
	private String emptyString = "列表为空";
	private TextView emptyTextView;
	private XtomListView listView;
	BitmapUtils bitmapUtils;
	FishingPlace place;

	public SearchMyFriendAdapter(Context mContext,
			SearchMyFriendActivity mActivity,
			ArrayList<FishingPlace> mFishingPlaces, XtomListView listView) {
		super(mContext);
		this.mActivity = mActivity;
		this.mFishingPlaces = mFishingPlaces;
		this.listView = listView;
		// Uses one BitmapUtils per adapter; the same placeholder image shows while an avatar loads
		// and when loading fails.
		bitmapUtils = new BitmapUtils(mActivity);
		bitmapUtils.configDefaultLoadingImage(R.drawable.diaochangmoren);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.diaochangmoren);
	}

	@Override
	public int getCount() {
		// The list must be non-null; there is no placeholder row, so an empty list shows zero
		// rows.
		int size = mFishingPlaces.size();
		return size;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.listitem_maillist_friend, null);
			holder = new ViewHolder();
			holder.allitem = convertView.findViewById(R.id.allitem);
			holder.avatar = ((ImageView) convertView.findViewById(R.id.avatar));
			holder.name = ((TextView) convertView.findViewById(R.id.nickname));
			holder.age = (TextView) convertView.findViewById(R.id.age);
			holder.level = ((ImageView) convertView.findViewById(R.id.level));
			holder.beizhu = (TextView) convertView.findViewById(R.id.beizhu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Hidden on every bind, so recycled rows match too.
		holder.beizhu.setVisibility(View.GONE);
		final FishingPlace fishingPlace = mFishingPlaces.get(position);
		bitmapUtils.display(holder.avatar, fishingPlace.getAvatar());
		holder.name.setText(fishingPlace.getNickname());
		// The age text is the value of getAge followed by a fixed suffix, with the sex icon drawn
		// to its left.
		holder.age.setText(new StringBuilder(String.valueOf(fishingPlace
				.getAge()))
				.append("岁").toString());
		Drawable drawable;
		// Only the female literal selects the female icon; any other value, including null, falls
		// back to the male icon.
		if ("女".equals(fishingPlace.getSex())) {
			drawable = mActivity.getResources().getDrawable(R.drawable.female);
		} else {
			drawable = mActivity.getResources().getDrawable(R.drawable.male);
		}
		// setCompoundDrawables uses the drawable's current bounds, which start empty, so they are
		// set to its minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		holder.age.setCompoundDrawables(drawable, null, null, null);
		holder.level.setImageResource(DyhUtil.getLevelImage(fishingPlace
				.getScore()));
		// A new listener replaces the old one on each bind, so a recycled row opens the chat for
		// the record it now shows. That record's client id, nickname and avatar go as the
		// to_client_id, to_nickname and to_avatar extras.
		holder.allitem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent allIntent = new Intent(mActivity, RongCloudChat.class);
				allIntent.putExtra("to_client_id",
						fishingPlace.getClient_id());
				allIntent.putExtra("to_nickname", fishingPlace.getNickname());
				allIntent.putExtra("to_avatar", fishingPlace.getAvatar());
				mActivity.startActivity(allIntent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView avatar;
		ImageView level;
		TextView name;
		TextView age;
		TextView beizhu;
		View allitem;
	}

	@Override
	public void setEmptyString(String emptyString) {
		if (emptyTextView != null) {
			emptyTextView.setText(emptyString);
		}
		this.emptyString = emptyString;
	}

	@Override
	public void onClick(View v) {

	}
}
