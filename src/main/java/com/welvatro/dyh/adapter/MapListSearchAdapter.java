/*
 * Shows FishingPlace entries as rows with an avatar, name, joined count, address and distance. It
 * reuses rows through a ViewHolder kept in the view tag. Avatars load through a BitmapUtils set up
 * in the constructor, which shows one default drawable both while loading and on failure. Tapping
 * a row opens FishFieldHomePageActivity with that place's ids and location as extras. Unlike a
 * placeholder-row adapter, the row count is the plain list size, so an empty list shows no rows.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.MapListSearchActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;

public class MapListSearchAdapter extends HemaAdapter implements
		View.OnClickListener {

	private TextView emptyTextView;
	private MapListSearchActivity mActivity;
	private ArrayList<FishingPlace> mFishingPlaces;
	private XtomListView listView;
	private String emptyString = "列表为空";
	FishingPlace place;
	BitmapUtils bitmapUtils;

	public MapListSearchAdapter(Context context,
			MapListSearchActivity mActivity,
			ArrayList<FishingPlace> mFishingPlaces, XtomListView listView) {
		super(context);
		this.mActivity = mActivity;
		this.mFishingPlaces = mFishingPlaces;
		this.listView = listView;
		bitmapUtils = new BitmapUtils(mActivity);
		bitmapUtils.configDefaultLoadingImage(R.drawable.diaochangmoren);
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.diaochangmoren);
	}

	@Override
	public int getCount() {
		// The list must not be null here; an empty list gives 0 rows.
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

		// The holder is stored with plain setTag, so any recycled view is assumed to carry this
		// adapter's ViewHolder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.listitem_fishingfieldhot, null);
			holder = new ViewHolder();
			holder.allitem = convertView.findViewById(R.id.allitme);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.position = (TextView) convertView
					.findViewById(R.id.position);
			holder.allyhq = convertView.findViewById(R.id.allyhq);
			holder.yhq = (TextView) convertView.findViewById(R.id.yhq);
			holder.newset = (TextView) convertView.findViewById(R.id.newset);
			holder.ivGuanFang = (ImageView) convertView
					.findViewById(R.id.ivGuanFang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both views are hidden on every bind, so a recycled row never keeps them visible.
		holder.newset.setVisibility(View.GONE);
		holder.ivGuanFang.setVisibility(View.GONE);
		// Declared final so the row's click listener captures this bind's place. A new listener
		// replaces the old one on a recycled row, so a click always opens the currently shown
		// place.
		final FishingPlace fishingPlace = mFishingPlaces.get(position);
		bitmapUtils.display(holder.avatar, fishingPlace.getAvatar());
		holder.name.setText(fishingPlace.getName());
		// A place with fish_num 12 shows "已加入:12人".
		holder.content.setText("已加入:" + fishingPlace.getFish_num() + "人");
		holder.address.setText(fishingPlace.getAddress());
		holder.position.setText(fishingPlace.getDistance());
		holder.allitem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent bIt = new Intent(mActivity,
						FishFieldHomePageActivity.class);
				// The "id" extra carries getField_id(), while the "field_id" extra carries
				// getId().
				bIt.putExtra("id", fishingPlace.getField_id());
				bIt.putExtra("weizhi", fishingPlace.getAddress());
				bIt.putExtra("juli", fishingPlace.getDistance());
				bIt.putExtra("field_id", fishingPlace.getId());
				mActivity.startActivity(bIt);
			}
		});

		return convertView;
	}

	@Override
	public void setEmptyString(String emptyString) {
		// The visible empty text changes only if an empty view is already held; the string is
		// stored either way.
		if (emptyTextView != null)
			emptyTextView.setText(emptyString);
		this.emptyString = emptyString;
	}

	@Override
	public void onClick(View v) {
	}

	class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView address;
		TextView position;
		TextView newset;
		TextView content;
		ImageView ivlevel;
		ImageView ivGuanFang;
		View allitem, allyhq;
		TextView yhq;
		ImageView avatar1, avatar2, avatar3;
		View layavatars;
	}
}
