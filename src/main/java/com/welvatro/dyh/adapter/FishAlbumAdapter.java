/*
 * Shows an editable or read-only grid of album pictures. In edit mode a trailing camera cell
 * appears while there are fewer than six pictures, and tapping it calls imageWay.show(). Each
 * picture cell is filled by set(), which loads a local file or a remote URL. In edit mode a
 * picture tap opens a view/delete dialog, and a delete updates the shared mImages list, keyId,
 * mImage and index before refreshing the grid. In read-only mode a tap opens ShowLargePicActivity
 * with every large URL.
 */
package com.welvatro.dyh.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ShowLargePicActivity;
import com.welvatro.dyh.model.Image;
import com.welvatro.hm_FrameWork.HemaImageWay;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import m.framework.ui.widget.pulltorefresh.ScrollableGridView;

import xtom.frame.XtomAdapter;
import xtom.frame.util.XtomImageUtil;

public class FishAlbumAdapter extends XtomAdapter {
	private DyhActivity mActivity;
	private View rootView;
	private ArrayList<Image> mImages;
	public HemaImageWay imageWay;
	private ScrollableGridView mGridView;
	private boolean isCanEdit;// 是否可编辑
	public int index;
	private ShowLargeImageView mView;
	/**
	 * Pixel size of the camera drawable's bitmap; every cell uses it for its layout params and as
	 * the decode bounds for local pictures.
	 */
	private int width, heigt;// 相机图标的宽和高
	private String keyId;

	public FishAlbumAdapter(DyhActivity mActivity, View rootView,
			ArrayList<Image> mImages, ScrollableGridView mGridView,
			HemaImageWay imageWay, boolean isCanEdit) {
		super(mActivity);
		this.mActivity = mActivity;
		this.rootView = rootView;
		this.mImages = mImages;
		this.mGridView = mGridView;
		// The bitmap is read only for its dimensions, so that picture cells and the camera cell
		// share one size.
		Bitmap mBitmap = ((BitmapDrawable) (mActivity.getResources()
				.getDrawable(R.drawable.bg_fishimg_camer))).getBitmap();
		width = mBitmap.getWidth();
		heigt = mBitmap.getHeight();
		this.imageWay = imageWay;
		this.isCanEdit = isCanEdit;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With 3 pictures the count is 4 (3 pictures plus the camera cell), with 6 or more it is
		// the list size, and with a null list it is 1 (camera cell only).
		if (isCanEdit) {
			// 已满6张时不再显示添加图片的格子
			return mImages == null ? 1 : mImages.size() >= 6 ? mImages.size() : mImages.size() + 1;
		} else {
			return mImages == null ? 0 : mImages.size();
		}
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
		// A fresh ImageView is built on every call and convertView is ignored, so no listener or
		// tag from an earlier row carries over.
		final ImageView mImageView = new ImageView(mContext);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, heigt);
		mImageView.setLayoutParams(params);
		if (isCanEdit) {
			// With a null list getCount() is 1, so the size check is skipped and position 0
			// becomes the camera cell; with 3 pictures, position 3 is the camera cell.
			if (getCount() == 1 || mImages.size() < 6) {
				if (position == getCount() - 1) {
					mImageView
							.setImageResource(R.drawable.bg_fishimg_camer);
					mImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							imageWay.show();
						}
					});
				} else {
					set(position,mImageView);
				}
			} else {
				set(position,mImageView);
			}
		} else {
			set(position,mImageView);
		}
		return mImageView;
	}
	/**
	 * Fills one cell from mImages at position and wires its tap behaviour, which depends on
	 * isCanEdit.
	 */
	private void set(final int position,ImageView imageView){
		final Image image = mImages.get(position);
		// The index is rewritten on every bind, so after a removal it follows the picture's
		// current position.
		image.index = position;
		if (image.getLocalpath() != null) {
			try {
				imageView.setImageBitmap(XtomImageUtil
						.getLocalPicture(image.getLocalpath(),
								heigt, width));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			URL url = null;
			try {
				// If the URL is malformed the exception is only printed and url stays null when
				// the task is built.
				url = new URL(image.getImgurl());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			DyhImageTask imageTask = new DyhImageTask(
					imageView, url, mContext,
					mGridView);
			mActivity.imageWorker.loadImage(imageTask);
		}
		// The click handler reads the picture back from this tag, not from the captured position.
		imageView.setTag(R.id.TAG, image);
		if (isCanEdit) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mImage and index are public and keep the last tapped picture and its
					// position after the dialog closes.
					mImage = (Image) v.getTag(R.id.TAG);
					final String localPath = mImage.getLocalpath();
					final String bigUrl = mImage.getImgurlbig();
					index = mImage.index;
					AlertDialog.Builder ab = new AlertDialog.Builder(
							mContext);
					ab.setTitle("编辑图片");
					ab.setItems(R.array.editpicture,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										// A picture with no local path is remote, so its large URL
										// goes to ShowLargePicActivity as a one-item list at
										// position 0; a local file is shown in ShowLargeImageView
										// over rootView.
										if (localPath == null) {
											ArrayList<String> list = new ArrayList<String>();
											list.add(bigUrl);
											Intent intent = new Intent(mContext,
													ShowLargePicActivity.class);
											intent.putStringArrayListExtra(
													"imagelist", list);
											intent.putExtra("position", 0);
											mContext.startActivity(intent);
											break;
										}
										mView = new ShowLargeImageView(
												(Activity) mContext,
												rootView);
										mView.show();
										mView.setImagePath(localPath);
										break;
									case 1:
										// The id is stored before the removal so callers can read
										// it through getKeyId().
										setKeyId(mImages
												.get(position).getId());
										mImages.remove(mImage);
										// When the first picture is deleted and others remain, the
										// new first picture gets orderby "1".
										if (index == 0
												&& mImages.size() > 0)
											mImages.get(0).setOrderby(
													"1");
										// Refreshing recomputes getCount(), so the camera cell
										// returns once the list drops below six.
										notifyDataSetChanged();
										break;
									default:
										break;
									}
								}
							});
					ab.show();
				}
			});
		} else {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Gathers the large URL of every picture so the viewer can page through all of
					// them, starting at the tapped position.
					ArrayList<String> imagelist = new ArrayList<String>();
					for (int i = 0; i < mImages.size(); i++) {
						imagelist
								.add(mImages.get(i).getImgurlbig());
					}
					Intent intent = new Intent(mContext,
							ShowLargePicActivity.class);
					intent.putStringArrayListExtra(
							"imagelist", imagelist);
					intent.putExtra("position", position);
					mContext.startActivity(intent);
				}
			});
		}
	}

	public Image mImage;

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}
}
