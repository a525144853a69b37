/*
 * Lists fishing fields and merchants as rows showing avatar, name, trimmed address, member count,
 * distance, a charge label and an update badge, and opens the matching home page when a row is
 * tapped. Every row comes from all, which one constructor builds by flattening each
 * FirstHomeList's sub-list and the other takes directly from the given list. getView recycles rows
 * through ViewHolder and binds each one from all at its position.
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
import com.welvatro.dyh.activity.MerchantHomePageActivity;
import com.welvatro.dyh.formodel.forforsthomelistsecond;
import com.welvatro.dyh.fragment.FirstPageFragment;
import com.welvatro.dyh.model.FirstHomeList;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class FirstPage1Adapter extends BaseAdapter {
	FirstPageFragment fragment;
	ArrayList<forforsthomelistsecond> forforsthomelistseconds;
	/**
	 * Backing list for getCount and getView; both index only this list.
	 */
	ArrayList<forforsthomelistsecond> all;
	ArrayList<FirstHomeList> lists;
	BitmapUtils bitmapUtils;

	public FirstPage1Adapter(FirstPageFragment fragment,
			ArrayList<FirstHomeList> lists) {
		this.fragment = fragment;
		this.lists = lists;
		all = new ArrayList<forforsthomelistsecond>();
		// Flattens in order: two lists holding 2 and 3 sub-items give all 5 entries, with the
		// first list's two first.
		for (int i = 0; i < lists.size(); i++) {
			ArrayList<forforsthomelistsecond> forforsthomelistseconds = lists
					.get(i).getForforsthomelistseconds();
			for (int k = 0; k < forforsthomelistseconds.size(); k++) {
				all.add(forforsthomelistseconds.get(k));
			}
		}
		bitmapUtils = new BitmapUtils(fragment.getActivity());
	}

	public FirstPage1Adapter(
			ArrayList<forforsthomelistsecond> forforsthomelistseconds,
			FirstPageFragment fragment) {
		this.forforsthomelistseconds = forforsthomelistseconds;
		// all is the same list object as the argument, so later changes to that list show up in
		// the adapter.
		all = forforsthomelistseconds;
		this.fragment = fragment;
		bitmapUtils = new BitmapUtils(fragment.getActivity());
	}

	@Override
	public int getCount() {
		return all.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position; rows read from all
	 * directly.
	 */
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
		final ViewHolder viewHolder;
		// Inflates and caches the views only for a new row; a recycled row reuses the ViewHolder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.listitem_fishingplace1, null);
			viewHolder = new ViewHolder();
			viewHolder.allitem = convertView.findViewById(R.id.allitme);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.address = (TextView) convertView.findViewById(R.id.address);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewHolder.position = (TextView) convertView.findViewById(R.id.position);
			viewHolder.allyhq = convertView.findViewById(R.id.allyhq);
			viewHolder.yhq = (TextView) convertView.findViewById(R.id.yhq);
			viewHolder.newset = (TextView) convertView.findViewById(R.id.newset);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(all.get(position).getName());
		String address = all.get(position).getAddress();
		// Drops everything up to and including the first 省; when it is absent, indexOf gives -1
		// and substring(0) keeps the whole address, so "广东省深圳市" becomes "深圳市".
		int idx = address.indexOf("省");
		String address1 = address.substring(idx + 1, address.length());
		viewHolder.address.setText(address1);
		viewHolder.content.setText("加入人数:" + all.get(position).getNum() + "人");
		viewHolder.position.setText(all.get(position).getDistance() + "km");
		String chargetype = all.get(position).getChargetype();
		// A chargetype of "0" hides the coupon row; any other value is shown as its text.
		if (chargetype.equals("0")) {
			viewHolder.allyhq.setVisibility(View.GONE);
		} else {
			viewHolder.yhq.setText(chargetype);
			viewHolder.allyhq.setVisibility(View.VISIBLE);
		}
		final String announceregdate = all.get(position).getAnnounceregdate();
		final String class1 = all.get(position).getClass1();
		// The badge shows only when announceregdate is non-empty and class1 is "2" (鱼汛更新) or "3"
		// (新货更新).
		if (announceregdate == null || announceregdate.equals("")) {
			viewHolder.newset.setVisibility(View.GONE);
		} else {
			if (class1.equals("2")) {
				viewHolder.newset.setVisibility(View.VISIBLE);
				viewHolder.newset.setText("鱼汛更新");
			} else if (class1.equals("3")) {
				viewHolder.newset.setVisibility(View.VISIBLE);
				viewHolder.newset.setText("新货更新");
			} else {
				viewHolder.newset.setVisibility(View.GONE);
			}
		}
		// The same fallback image is set for both loading and failure, on every bind.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.diaochan222);
		bitmapUtils.configDefaultLoadingImage(R.drawable.diaochan222);
		bitmapUtils.display(viewHolder.avatar, all.get(position).getAvatar());
		// A new listener is set on every bind, so a recycled row never keeps an earlier row's
		// target; class1 "2" opens FishFieldHomePageActivity, "3" opens MerchantHomePageActivity,
		// and anything else does nothing.
		viewHolder.allitem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (class1.equals("2")) {
					Intent bIt = new Intent(fragment.getActivity(),
							FishFieldHomePageActivity.class);
					// id and field_id carry the same value in both branches.
					bIt.putExtra("id", all.get(position).getId());
					bIt.putExtra("weizhi", all.get(position).getAddress());
					bIt.putExtra("juli", all.get(position).getDistance());
					bIt.putExtra("field_id", all.get(position).getId());
					fragment.startActivity(bIt);
				} else if (class1.equals("3")) {
					Intent bIt = new Intent(fragment.getActivity(),
							MerchantHomePageActivity.class);
					bIt.putExtra("id", all.get(position).getId());
					bIt.putExtra("weizhi", all.get(position).getAddress());
					bIt.putExtra("juli", all.get(position).getDistance());
					bIt.putExtra("field_id", all.get(position).getId());
					fragment.startActivity(bIt);
				}

			}
		});
		return convertView;

	}

	class ViewHolder {
		View allitem;
		ImageView avatar;
		TextView name;
		TextView address;
		TextView content;
		TextView position;
		View allyhq;
		TextView yhq;
		TextView newset;
		View layavatars;
		ImageView avatar1;
		ImageView avatar2;
		ImageView avatar3;
		ImageView ivlevel;
	}

}
