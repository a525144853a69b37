/*
 * Shows picked images in a grid with an add tile in the first slot, driven by the shared imageUrls
 * string list. The image at position p is imageUrls[p-1]. getCount also refreshes the "(n/6)"
 * counter and the one-image tip as a side effect. notifyDataSetChanged resizes the grid to one or
 * two rows before redrawing. The add tile calls showImageWay on the host, which must be an
 * AddFieldPictureActivity. An image tile offers viewing it large or removing it; removing mutates
 * the caller's list and refreshes the grid.
 */
package com.welvatro.dyh.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.dyh.AddFieldPictureActivity;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.Image;
import com.welvatro.hm_FrameWork.HemaImageWay;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;
import xtom.frame.util.XtomWindowSize;

public class CreateFieldAlbumAdapter extends XtomAdapter {

	private static final int TYPE_ADD = 0;
	private static final int TYPE_IMAGE = 1;
	private String keyId;

	private GridView mGridView;
	private ArrayList<Image> mImages;
	private ArrayList<String> imageUrls;
	public HemaImageWay imageWay;
	private DyhActivity mActivity;
	private int width;
	private int heigt;
	private View rootView;

	public Image mImage;
	public int index;
	private boolean isCanEdit;

	private ShowLargeImageView mView;
	public CreateFieldAlbumAdapter(DyhActivity activity, View rootView,
			ArrayList<Image> imageUrls, GridView gridView,
			HemaImageWay imageWay, ArrayList<String> imagesStrings,
			boolean isCanEdit, TextView picNum, TextView picNumTip) {
		super(activity);
		mActivity = activity;
		this.rootView = rootView;
		mImages = imageUrls;
		mGridView = gridView;
		this.imageUrls = imagesStrings;
		// The add tile's bitmap height sets the row height used by setSize.
		heigt = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.dc_addpicture)).getBitmap().getHeight();
		// This must follow the assignments of imageUrls and heigt, because setSize reads both.
		setSize();
		this.imageWay = imageWay;
		this.isCanEdit = isCanEdit;
		this.picNum = picNum;
		this.picNumTip = picNumTip;

		bitmapUtils = new BitmapUtils(activity);
	}

	/**
	 * Sets the grid height from heigt (the add tile height) and two margin dimensions. With 4 or
	 * more images it uses two rows, 2*heigt + px10 + 2*h, and otherwise one row, heigt + 2*h.
	 */
	private void setSize() {

		int h = (int) Math.ceil(mContext.getResources()
				.getDimension(R.dimen.pxto640_15));
		int px10 = (int) Math.ceil(mContext.getResources().getDimension(
				R.dimen.pxto640_10));
		int pxto960 = (int) Math.ceil(mContext.getResources().getDimension(
				R.dimen.pxto640_60));
		if (imageUrls.size() > 3) {
			mGridView.setLayoutParams(new LinearLayout.LayoutParams(XtomWindowSize
					.getWidth(mContext), heigt * 2 + px10 + h * 2));

		} else {
			mGridView.setLayoutParams(new LinearLayout.LayoutParams(XtomWindowSize
					.getWidth(mContext), heigt + h * 2));
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Resizing first means that removing images below four shrinks the grid back to one row.
		setSize();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra slot is counted for the add tile. For example, 2 images return 3 and set the
		// counter to "(2/6)". The tip is visible only when exactly one image is present.
		int picN = imageUrls.size() + 1;
		picNum.setText("(" + imageUrls.size() + "/6)");
		if (imageUrls.size() == 1) {
			picNumTip.setVisibility(View.VISIBLE);
		} else {
			picNumTip.setVisibility(View.GONE);
		}
		return picN;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public int getItemViewType(int position) {
		// Position 0 is always the add tile, and every later position is an image.
		return position == 0 ? TYPE_ADD : TYPE_IMAGE;
	}

	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		ViewHolder holder = null;
		ViewHolder1 holder1 = null;
		// Recycled views arrive only for the same type, since getViewTypeCount reports 2, so each
		// tag cast matches its holder class.
		if (convertView == null) {
			switch (type) {
			case TYPE_ADD:// 添加图片

				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.griditem_sendfishimgs_add, null);
				holder1 = new ViewHolder1();
				holder1.addButton = (ImageView) convertView
						.findViewById(R.id.button);
				holder1.addButton
						.setImageResource(R.drawable.dc_addpicture);
				convertView.setTag(holder1);
				break;

			case TYPE_IMAGE: // 图片
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.createfishingfield, null);
				holder = new ViewHolder();
				holder.picture = (ImageView) convertView
						.findViewById(R.id.picture);

				convertView.setTag(holder);
				break;
			}
		} else {
			switch (type) {
			case TYPE_ADD:

				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_IMAGE:
				holder = (ViewHolder) convertView.getTag();
				break;
			}
		}

		switch (type) {

		case TYPE_ADD:// 添加自定义图片
			holder1.addButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AddFieldPictureActivity activity = (AddFieldPictureActivity) mContext;
					activity.showImageWay();
				}

			});
			break;
		case TYPE_IMAGE:// 图片

			// The index is shifted past the add tile, so position 3 displays imageUrls[2].
			bitmapUtils.display(holder.picture, imageUrls.get(position - 1));
			holder.picture.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position was captured when the row was bound. The check skips the dialog if
					// the list has since shrunk below it.
					if (position <= imageUrls.size()) {
						AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
						ab.setTitle("编辑图片");
						ab.setItems(R.array.editpicture,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Choice 0 opens the large view of this image. Choice 1
										// removes the URL from the shared list, and the refresh
										// then recounts, updates the counter and resizes the grid.
										switch (which) {
										case 0:
											mView = new ShowLargeImageView(
													(Activity) mContext, rootView);
											mView.show();
											mView.setImagePath(imageUrls
													.get(position - 1));
											break;
										case 1:
											imageUrls.remove(position - 1);
											notifyDataSetChanged();
										}
									}
								});
						ab.show();
					}
				}
			});
			break;
		}
		return convertView;
	}

	class ViewHolder {

		ImageView picture;
	}

	class ViewHolder1 {

		ImageView addButton;
	}

	TextView picNum;
	TextView picNumTip;
	BitmapUtils bitmapUtils;

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

}
