/*
 * Feeds a grid whose first cell is an add button and whose later cells show the images in mImages,
 * one per cell, shifted by one. In edit mode each image cell shows a checkbox; tapping it toggles
 * the image in selectImages and flips the image's edit flag, and getSelectImages hands that list
 * to the caller. Tapping an image opens ShowLargeDuoPicActivity on a URL-only copy of all images.
 * The context is cast to MyAlbumActivity for the add button and to DyhActivity when binding
 * images, so it has to be both.
 */
package com.welvatro.dyh.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.MyAlbumActivity;
import com.welvatro.dyh.activity.ShowLargeDuoPicActivity;
import com.welvatro.dyh.model.Image;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;

public class MyAlbumAdapter extends XtomAdapter implements View.OnClickListener {
	private static final int TYPE_ADD = 0;// 第一item显示添加按钮
	private static final int TYPE_IMAGE = 1;// 之后的item显示图片

	private ShowLargeImageView mView;
	/**
	 * Images toggled on; membership here decides whether a checkbox tap selects or deselects.
	 */
	private ArrayList<Image> selectImages = new ArrayList<Image>();// 选中的图片
	/**
	 * Scratch list rebuilt on each image tap and sent to the viewer.
	 */
	private ArrayList<Image> images = new ArrayList<Image>();
	/**
	 * The caller's list itself; the edit flags of its items are changed in place.
	 */
	private ArrayList<Image> mImages;
	private boolean isCanEdite;
	private View rootView;
	DisplayImageOptions options;

	public MyAlbumAdapter(Context mContext, View rootView,
			ArrayList<Image> mImages, boolean isCanEdite) {
		super(mContext);
		this.isCanEdite = isCanEdite;
		this.rootView = rootView;
		this.mImages = mImages;
		// Images show the diaochangmoren drawable while loading and on failure, are cached in
		// memory and on disk, and decode as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.diaochangmoren)
				.showImageOnFail(R.drawable.diaochangmoren).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// The count is the number of images plus one for the add cell, and a null list still
		// yields the add cell alone; for example 4 images give 5 cells.
		if (mImages == null) {
			return 1;
		}
		return (mImages == null ? 0 : mImages.size()) + 1;
	}

	@Override
	public boolean isEmpty() {
		// Reports empty when there are no images, even though getCount is 1, because the add cell
		// is not data.
		return (mImages == null ? 0 : mImages.size()) == 0;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_ADD : TYPE_IMAGE;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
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
		int type = getItemViewType(position);
		ViewHolder holder = null;
		// A holder is built only for a fresh view; a recycled one is taken to hold a holder for
		// the same type, since the grid recycles per view type.
		if (convertView == null) {
			switch (type) {
			case TYPE_ADD:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.griditem_sendfishimgs_add, null);
				holder = new ViewHolder();
				findView(convertView, holder);
				convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
				break;
			case TYPE_IMAGE:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.griditem_sendfishimgs, null);
				holder = new ViewHolder();
				findView(convertView, holder);
				convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
				break;
			default:
				break;
			}
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		switch (type) {
		case TYPE_ADD:
			setDataAdd(position, holder);
			break;
		case TYPE_IMAGE:
			// The grid position minus one indexes mImages: position 1 shows image 0, and position
			// 3 shows image 2.
			setDataImage(position - 1, holder);
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * 相册添加按钮
	 */
	private void setDataAdd(int position, ViewHolder holder) {
		holder.addButton.setOnClickListener(this);
	}

	/**
	 * 相册图片
	 */
	private void setDataImage(final int position, ViewHolder holder) {
		Image image = mImages.get(position);
		DyhActivity mContext = (DyhActivity) this.mContext;
		ImageLoader.getInstance().displayImage(image.getImgurl(),
				holder.imageView, options);
		// The checkbox is shown only when editing is allowed; its icon follows the image's edit
		// flag either way.
		if (isCanEdite) {
			holder.checkbox.setVisibility(View.VISIBLE);
		} else {
			holder.checkbox.setVisibility(View.GONE);
		}
		if (!image.isEdite()) {
			holder.checkbox.setImageResource(R.drawable.bg_radio_album_n);
		} else {
			holder.checkbox.setImageResource(R.drawable.bg_radio_album_c);
		}
		// The Image goes in the TAG slot so onClick can find which image the checkbox belongs to.
		holder.checkbox.setTag(R.id.TAG, image);
		holder.checkbox.setOnClickListener(this);
		// Each bind sets a new listener that captures this cell's index into mImages, which
		// matches the order of the copied list sent to the viewer.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				images.clear();
				for (Image img : mImages) {
					images.add(new Image(img.getImgurl()));
				}
				Intent it = new Intent(mContext, ShowLargeDuoPicActivity.class);
				it.putExtra("position", position);
				it.putExtra("images", images);
				mContext.startActivity(it);
			}
		});

	}

	private void findView(View view, ViewHolder holder) {
		holder.addButton = (ImageView) view.findViewById(R.id.button);
		holder.imageView = (ImageView) view.findViewById(R.id.imageview);
		holder.checkbox = (ImageView) view.findViewById(R.id.checkbox);
	}

	private static class ViewHolder {
		ImageView imageView, addButton, checkbox;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button) {
			MobclickAgent.onEvent(mContext, "mine_album_add");
			MyAlbumActivity activity = (MyAlbumActivity) mContext;
			activity.showImageWay();
		} else if (id == R.id.imageview) {
			String iPath = (String) v.getTag(R.id.TAG);
			mView = new ShowLargeImageView((Activity) mContext, v);
			mView.show();
			mView.setImagePath(iPath);
		} else if (id == R.id.checkbox) {
			Image image = (Image) v.getTag(R.id.TAG);
			// Order matters: the flag is set before conImges, which copies it to every image with
			// the same id and then redraws the grid.
			if (!selectImages.contains(image)) {
				image.setEdite(true);
				conImges(image);
				selectImages.add(image);
			} else {
				image.setEdite(false);
				conImges(image);
				selectImages.remove(image);
			}
		}
	}

	private void conImges(Image image) {
		for (Image img : mImages) {
			if (image.getId().equals(img.getId())) {
				img.setEdite(image.isEdite());
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, not a copy, so later toggles show through to the caller.
	 */
	public ArrayList<Image> getSelectImages() {
		return selectImages;
	}

}
