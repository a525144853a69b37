/*
 * Lists FishingPlace entries as avatar-and-name rows from listitem_ff, loading avatars with
 * Universal Image Loader using DyhUtil.getImageViewOptions. An empty list still reports one row,
 * and getView fills that row with the HemaAdapter empty view. Tapping a row logs two Umeng events
 * and opens FishFieldHomePageActivity with the place id.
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

import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.util.XtomImageUtil;

public class FishingFieldAdapter extends HemaAdapter {

	private Context mContext;
	private XtomImageWorker iWorker;
	ArrayList<FishingPlace> fps;
	public FishingFieldAdapter(Context mContext, ArrayList<FishingPlace> fps) {
		super(mContext);
		this.mContext = mContext;
		this.fps = fps;
		
	}

	// 返回的是条目的个数
	@Override
	public int getCount() {
		// An empty list reports one row so that the empty view can be shown: size 0 gives 1, and
		// size 3 gives 3.
		return fps.size() == 0 ? 1 : fps.size();
	}

	// 是根据条目的下表返回相对应的条目对象
	@Override
	public Object getItem(int position) {
		return null;
	}

	// 返回条目的id
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This pairs with getCount: when the list is empty, the single row at position 0 becomes
		// the empty view.
		if (fps.size() == 0){
			return getEmptyView(parent);
		}
		
		final FishingPlace fp = fps.get(position);
		// A fresh row is inflated on every call without reusing convertView, so the holder is only
		// a local helper.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_ff, null);
		ViewHolder holder = new ViewHolder();
		holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		ImageLoader.getInstance().displayImage(fp.getAvatar(), holder.avatar,  DyhUtil.getImageViewOptions());
		holder.name.setText(fp.getName());
		// The place itself is the row's tag; the click handler reads it back from the clicked view
		// instead of using the captured variable.
		convertView.setTag(fp);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "mine_field_home");
				MobclickAgent.onEvent(mContext, "e_personinforhomepage_fishingfield_homepage");
				FishingPlace fp=(FishingPlace) v.getTag();
				Intent itFp = new Intent(mContext, FishFieldHomePageActivity.class);
				itFp.putExtra("id", fp.getId());
				mContext.startActivity(itFp);
			}
		});
		
		return convertView;
	}

	/**
	 * Rounds each loaded bitmap with radius 500 before handing it to the base setBitmap.
	 */
	private class ImageTask extends XtomImageTask {

		public ImageTask(ImageView target, String path, Object object,
				Size size) {
			super(target, path, object, size);
		}

		public ImageTask(ImageView target, URL url, Object context, Size size) {
			super(target, url, context, size);
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 500));
		}

	}

	private class ViewHolder {
		private ImageView avatar;
		private TextView name;
	}
}
