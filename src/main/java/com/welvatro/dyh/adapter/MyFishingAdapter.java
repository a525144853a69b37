/*
 * Lists FishingPlace entries as rows and opens a place's home page when a row is tapped. With no
 * places, getCount still reports one row and getView returns the parent adapter's empty view for
 * it. Each bound row gets this adapter as its click listener and the FishingPlace as its tag,
 * which onClick reads back to fill the Intent extras.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;

public class MyFishingAdapter extends HemaAdapter implements View.OnClickListener {
	private ArrayList<FishingPlace> fishingPlaces;
	private XtomListView listView;
	DisplayImageOptions options;

	public MyFishingAdapter(Context mContext,
			ArrayList<FishingPlace> fishingPlaces, XtomListView listView) {
		super(mContext);
		this.fishingPlaces = fishingPlaces;
		this.listView = listView;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.diaochangmoren)
				.showImageOnFail(R.drawable.diaochangmoren).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		int count = fishingPlaces == null ? 0 : fishingPlaces.size();
		// One placeholder row when the list is null or empty, else one row per place.
		return count == 0 ? 1 : fishingPlaces.size();
	}

	@Override
	public boolean isEmpty() {
		int count = fishingPlaces == null ? 0 : fishingPlaces.size();
		return count == 0;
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
		View convert;
		if (isEmpty()) {
			convert = getEmptyView(parent);
		} else {
			// Inflate only when there is no recycled view or the view lacks a holder tag, such as
			// one that was not built here.
			if (convertView == null
					|| convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_myfishing, null);
				ViewHolder holder = new ViewHolder();
				findView(convertView, holder);
				convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
			}
			ViewHolder holder = (ViewHolder) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
			FishingPlace fishingPlace = fishingPlaces.get(position);
			setData(position, holder, fishingPlace);
			convert = convertView;
		}
		return convert;
	}

	private void setData(int position, ViewHolder holder,
			FishingPlace fishingPlace) {
		// The top bar and empty spacer appear on the first row only, and the bottom bar replaces
		// the bottom margin on the last row only. With three places, row 0 has top, spacer and
		// margin, row 1 has the margin only, and row 2 has the bottom bar only; a single place
		// gets top, spacer and bottom.
		if (position == 0) {
			holder.top.setVisibility(View.VISIBLE);
			holder.empty.setVisibility(View.VISIBLE);
		} else {
			holder.top.setVisibility(View.GONE);
			holder.empty.setVisibility(View.GONE);
		}
		if (position == fishingPlaces.size() - 1) {
			holder.bottom.setVisibility(View.VISIBLE);
			holder.bottom_margin.setVisibility(View.GONE);
		} else {
			holder.bottom.setVisibility(View.GONE);
			holder.bottom_margin.setVisibility(View.VISIBLE);
		}
		holder.name.setText(fishingPlace.getName());
		holder.jiarurenshu.setText("已加入" + fishingPlace.getNum() + "人");
		String region = fishingPlace.getAddress();
		holder.weizhiz.setText(region);
		// Shows getDistanceDate() with a km suffix, while onClick passes getDistance() as "juli".
		holder.juliz.setText(fishingPlace.getDistanceDate() + "km");
		ImageLoader.getInstance().displayImage(fishingPlace.getAvatar(),
				holder.avatar, options);
		// The tag is rebound on each bind, so a recycled row always reports its current place.
		holder.allitem.setOnClickListener(this);
		holder.allitem.setTag(fishingPlace);
	}

	private void findView(View view, ViewHolder holder) {
		holder.allitem = view.findViewById(R.id.allitem);
		holder.empty = view.findViewById(R.id.empty);
		holder.avatar = (ImageView) view.findViewById(R.id.avatar);
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.top = view.findViewById(R.id.top);
		holder.bottom_margin = view.findViewById(R.id.bottom_margin);
		holder.bottom = view.findViewById(R.id.bottom);
		holder.jiarurenshu = (TextView) view.findViewById(R.id.jiarurenshu);
		holder.weizhiz = (TextView) view.findViewById(R.id.weizhiz);
		holder.juliz = (TextView) view.findViewById(R.id.juliz);
	}

	private static class ViewHolder {
		TextView name, jiarurenshu;
		ImageView avatar;
		TextView weizhiz, juliz;
		View bottom, bottom_margin, top, allitem, empty;
	}

	@Override
	public void onClick(View v) {
		// The tag is a FishingPlace only on allitem views, which setData tags.
		FishingPlace place = (FishingPlace) v.getTag();
		int id = v.getId();
		if (id == R.id.allitem) {
			// Logs an analytics event, then starts FishFieldHomePageActivity with the place id
			// under both "id" and "field_id", its address as "weizhi" and its distance as "juli".
			MobclickAgent.onEvent(mContext, "b_contact_list_fieldlist");
			Intent bIt = new Intent(mContext,
					FishFieldHomePageActivity.class);
			bIt.putExtra("id", place.getId());
			bIt.putExtra("weizhi", place.getAddress());
			bIt.putExtra("juli", place.getDistance());
			bIt.putExtra("field_id", place.getId());
			mContext.startActivity(bIt);
		} 
	}

}
