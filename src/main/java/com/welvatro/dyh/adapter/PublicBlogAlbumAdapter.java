/*
 * Backs a grid of picked images for a new post, where position 0 is an add tile and each later
 * position shows images[position - 1]. The add tile asks the hosting PublicNewBlogActivity for an
 * image source, and tapping an image opens a dialog to view it large or delete it. images (paths)
 * and mImages (Image objects) are used as parallel lists: deletion removes the same index from
 * both, and the viewer gets mImages with that index. Checkbox taps keep selectImages and the edit
 * flags in mImages in step.
 */
package com.welvatro.dyh.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.PublicNewBlogActivity;
import com.welvatro.dyh.activity.ShowLargeDuoPicActivity;
import com.welvatro.dyh.model.Image;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;

public class PublicBlogAlbumAdapter extends XtomAdapter implements
		View.OnClickListener {
	private static final int TYPE_ADD = 0;
	private static final int TYPE_IMAGE = 1;
	private View rootView;
	private ShowLargeImageView mView;
	ArrayList<String> images;
	private boolean isCanEdite;
	private ArrayList<Image> selectImages = new ArrayList<Image>();
	private ArrayList<Image> mImages;
	BitmapUtils bitmapUtils;
	ArrayList<Image> tranImages;

	public PublicBlogAlbumAdapter(Context mContext, View rootView,
			ArrayList<String> images, boolean isCanEdite,
			ArrayList<Image> mImages) {
		super(mContext);
		this.isCanEdite = isCanEdite;
		this.rootView = rootView;
		this.images = images;
		this.mImages = mImages;
		bitmapUtils = new BitmapUtils(mContext);
		tranImages = new ArrayList<Image>();
	}

	@Override
	public int getCount() {
		// One extra slot for the add tile, so a null or empty list still shows it; for example,
		// three paths give a count of 4.
		return images == null ? 1 : images.size() + 1;
	}

	@Override
	public boolean isEmpty() {
		// Reports only whether images exist, even though getCount always includes the add tile.
		int number = images == null ? 0 : images.size();
		return number == 0;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_ADD : TYPE_IMAGE;
	}

	@Override
	public int getViewTypeCount() {
		// Two types keep add-tile rows and image rows from being recycled into each other.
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
		// New rows get a holder, and recycled rows reuse the one stored under TAG_VIEWHOLDER.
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
			// Shifts by one to skip the add tile, so grid position 1 binds images[0].
			setDataImage(position - 1, holder);
			break;
		default:
			break;
		}
		return convertView;
	}

	private void setDataAdd(int position, ViewHolder holder) {
		holder.addButton.setOnClickListener(this);
	}

	private void setDataImage(final int position, ViewHolder holder) {
		String imagePath = images.get(position);
		bitmapUtils.display(holder.imageView, imagePath);
		Image image = new Image(
				images.get(position));
		// Keeps tranImages indexed like images: a rebind overwrites the slot and a first bind
		// appends.
		if (position < tranImages.size()) {
			tranImages.set(position, image);
		} else {
			tranImages.add(image);
		}
		// Each bind installs a new listener capturing the current index; after a delete,
		// notifyDataSetChanged rebinds rows so captured positions match again.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
				ab.setTitle("编辑图片");

				ab.setItems(R.array.editpicture,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Item 0 opens the large viewer at this index over mImages, and
								// item 1 deletes the image.
								switch (which) {
								case 0:
									Intent it = new Intent(mContext,
											ShowLargeDuoPicActivity.class);
									it.putExtra("position", position);
									it.putExtra("images", mImages);
									mContext.startActivity(it);
									break;
								case 1:
									// Both lists lose the same index so they stay aligned; mImages
									// must hold at least position + 1 entries or remove throws.
									images.remove(position);
									mImages.remove(position);
									// Removing the last image lets the activity show the video
									// option again. mContext must be a PublicNewBlogActivity.
									if(images.size() == 0){
										((PublicNewBlogActivity)mContext).setAddVideoVisible();
									}
									notifyDataSetChanged();
									break;
								}
							}
						});
				ab.show();

			}
		});
	}

	private void findView(View view, ViewHolder holder) {
		holder.addButton = (ImageView) view.findViewById(R.id.button);
		holder.imageView = (ImageView) view.findViewById(R.id.imageview);
		holder.checkbox = (ImageView) view.findViewById(R.id.checkbox);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button) {
			// 添加图片
			PublicNewBlogActivity activity = (PublicNewBlogActivity) mContext;
			activity.showImageWay();
		} else if (id == R.id.imageview) {
			String iPath = (String) v.getTag(R.id.TAG);
			mView = new ShowLargeImageView((Activity) mContext, v);
			mView.show();
			mView.setImagePath(iPath);
		} else if (id == R.id.checkbox) {
			Image image = (Image) v.getTag(R.id.TAG);
			// Membership uses Image.equals; the edit flag is set before conImges copies it into
			// mImages.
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
		// Copies the flag to every mImages entry with the same id, then redraws the grid.
		for (Image img : mImages) {
			if (image.getId().equals(img.getId())) {
				img.setEdite(image.isEdite());
			}
		}
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		ImageView addButton;
		ImageView imageView;
		ImageView checkbox;
	}

	/**
	 * Returns the field itself, so later checkbox toggles change the list the caller holds.
	 */
	public ArrayList<Image> getSelectImages() {
		return selectImages;
	}

}
