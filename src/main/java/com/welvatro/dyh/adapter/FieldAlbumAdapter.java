/*
 * Shows up to six Image entries in a GridView, each as a plain ImageView built anew on every
 * getView call. The grid is resized to one or two rows whenever the data changes. With isCanEdit,
 * a trailing add cell appears while fewer than six images exist. Tapping an image then opens a
 * dialog to view it or delete it, and the id of a deleted image is kept in keyId. Without editing,
 * a tap opens ShowLargePicActivity with all large URLs at the tapped index. Local files are
 * decoded directly, while remote URLs are queued on the activity's imageWorker.
 */
package com.welvatro.dyh.adapter;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

import xtom.frame.XtomAdapter;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.util.XtomWindowSize;

/**
 * 图片列表适配器
 * 
 */
public class FieldAlbumAdapter extends XtomAdapter{
	/**
	 * Holds the caller's list itself, so a deletion here changes the list the caller passed in.
	 */
	private ArrayList<Image> mImages;
	private ArrayList<String> imageUrls;
	private ShowLargeImageView mView;
	private GridView mGridView;
	private int width, heigt;
	private DyhActivity mActivity;
	private String keyId;// 要删除的照片ID
	public Image mImage;
	private View rootView;
	public int index;
	public HemaImageWay imageWay;
	private boolean isCanEdit;// 是否能编辑
	public FieldAlbumAdapter(DyhActivity mActivity,View rootView,
			ArrayList<Image> mImages,GridView mGridView, HemaImageWay imageWay,ArrayList<String> iamgeUrls,boolean isCanEdit) {
		super(mActivity);
		this.mActivity= mActivity;
		this.rootView=rootView;
		this.mImages = mImages;
		this.mGridView = mGridView;
		this.imageUrls=iamgeUrls;
		// The add icon's pixel height serves as the row height for setSize; the drawable must be a
		// BitmapDrawable for this cast to succeed.
		Bitmap mBitmap = ((BitmapDrawable) mActivity.getResources()
				.getDrawable(R.drawable.add_album_n)).getBitmap();
		this.width = mBitmap.getWidth();
		this.heigt = mBitmap.getHeight();
		// mImages and mGridView must already be assigned, since setSize reads both.
		setSize();
		this.imageWay=imageWay;
		this.isCanEdit=isCanEdit;
	}

	private void setSize() {
		int padding15 = (int) Math.ceil(mContext.getResources().getDimension(
				R.dimen.pxto640_15));
		int space10 = (int) Math.ceil(mContext.getResources().getDimension(
				R.dimen.pxto640_10));
		int space60 = (int) Math.ceil(mContext.getResources().getDimension(
				R.dimen.pxto640_60));

		// The row count follows the number of images, not cells. More than three gives two rows,
		// for example 2*100 + 10 + 2*15 = 240 px when heigt is 100, space10 is 10 and padding15 is
		// 15; otherwise 100 + 30 = 130 px.
		if (mImages.size() > 3)
			mGridView.setLayoutParams(new LinearLayout.LayoutParams(XtomWindowSize.getWidth(mContext), heigt * 2
					+ space10 + padding15 * 2));
		else
			mGridView.setLayoutParams(new LinearLayout.LayoutParams(XtomWindowSize.getWidth(mContext),
			heigt + padding15 * 2));
	}

	@Override
	public void notifyDataSetChanged() {
		// Resizes before the grid rebinds, so the height matches the new image count.
		setSize();
		super.notifyDataSetChanged();

	}
	@Override
	public int getCount() {
		// In edit mode four images give five cells with the add cell last, while six images give
		// six cells and no add cell. Outside edit mode the count is the image count capped at six;
		// a null list gives 1 or 0.
		if (isCanEdit) {
			return mImages == null ? 1 : mImages.size() < 6 ? mImages.size() + 1
					: 6;
		}else{
			return mImages == null ? 0 : mImages.size() < 6 ? mImages.size():6;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds a fresh 150x90 px view.
		ImageView mImageView = new ImageView(mContext);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				150, 90);
		mImageView.setLayoutParams(params);
		
		if (isCanEdit) {
			// A position past the last image is the add cell, which gets no click listener here.
			if (mImages == null || position >= mImages.size()) {
				mImageView.setImageResource(R.drawable.add_album_n);
			} else {
				set(position, mImageView);
			}
		} else {
			set(position, mImageView);
		}

		return mImageView;
	}

	private void set(final int position, final ImageView imageView) {
		Image image = mImages.get(position);
		   // Storing the position on the Image lets the click handler read it back from the tag.
		   image.index=position;
		// A local path takes precedence over the remote URL; the file is decoded at the sizes
		// given here.
		if (image.getLocalpath() != null) {
			try {
		  imageView.setImageBitmap(XtomImageUtil.getLocalPicture(
		   image.getLocalpath(), 90, 150));
		 }catch(IOException e){
		  e.printStackTrace();
		}

		  } else {
			  // If the URL is malformed, url stays null and the task is still queued with it.
			  URL url=null;
			  try {
					url=new URL(image.getImgurl());
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			DyhImageTask imageTask= new DyhImageTask(imageView, url,
					mContext, mGridView);
			mActivity.imageWorker.loadImage(imageTask);

		  }

		imageView.setTag(R.id.TAG, image);
		if (isCanEdit) {

			imageView.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// mImage and index are public fields overwritten on every tap, and the dialog
					// callbacks read them when an item is chosen.
					mImage = (Image) v.getTag(R.id.TAG);
					final String localPath = mImage.getLocalpath();
					index = mImage.index;
					Builder ab = new Builder(mContext);
					ab.setTitle("编辑图片");
					ab.setItems(R.array.editpicture,
							new DialogInterface.OnClickListener() {
	
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										// A remote image opens as a one-entry list at position 0;
										// this break skips the local viewer below.
										if (localPath == null) {
											ArrayList<String> imagelist = new ArrayList<String>();
											imagelist.add(mImage.getImgurlbig());
											Intent intent = new Intent(mContext, ShowLargePicActivity.class);
											intent.putStringArrayListExtra("imagelist", imagelist);
											intent.putExtra("position", 0);
											mContext.startActivity(intent);
											break;
										}
										mView = new ShowLargeImageView(
												(Activity) mContext, rootView);
										mView.show();
										mView.setImagePath(localPath);
										break;
									case 1:
										// keyId keeps the deleted image's id for the caller to
										// read through getKeyId.
										setKeyId(mImages.get(position).getId());
										mImages.remove(mImage);
										// When the first image is removed, the new first image
										// gets orderby "1".
										if(index==0&&mImages.size()>0){
											mImages.get(0).setOrderby("1");
										}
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
		}else{
			 imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Rebuilds the full list of large URLs on each tap, so the viewer can page
						// through every image.
						ArrayList<String> imagelist=new ArrayList<String>();
						for(int i=0;i<mImages.size();i++){
							imagelist.add(mImages.get(i).getImgurlbig());
						}
						Intent intent=new Intent(mContext, ShowLargePicActivity.class);
						intent.putStringArrayListExtra("imagelist", imagelist);
						intent.putExtra("position", position);
						mContext.startActivity(intent);
					}
				});
		}
	
	}



	/**
	 * Returns the id of the last deleted image, or null before any deletion.
	 */
	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}



}
