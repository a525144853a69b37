/*
 * Shows up to six album pictures, taken from the six URL slots of the first Image17 entry, as a
 * grid that can start with an add cell. The constructor copies each URL that isNull rejects into
 * two parallel lists: imgs, the strings that BitmapUtils draws, and images, the Image objects
 * handed to the multi-picture viewer. It also writes the count into picNum. When isChangzhu is
 * "1", position 0 is the add cell and picture positions shift down by one. Tapping a picture then
 * offers view or delete; otherwise it offers view only. A delete removes the same index from both
 * lists and sends a removal request carrying that index.
 */
package com.welvatro.dyh.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.FieldAlbumActivity;
import com.welvatro.dyh.activity.ShowLargeDuoPicActivity;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.Image17;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;

import xtom.frame.XtomAdapter;

/**
 * Suppresses the lint hint to use a SparseArray for the Integer-keyed weizhi map.
 */
@SuppressLint("UseSparseArrays")
public class FieldAlbum17Adapter extends XtomAdapter implements OnClickListener {
	/**
	 * View type ids must stay within 0..getViewTypeCount()-1, so 0 and 1 here.
	 */
	private static final int TYPE_ADD = 0;
	private static final int TYPE_IMAGE = 1;

	private ArrayList<Image17> mImages;
	/**
	 * imgs and images are filled in the same order, so index i in one matches index i in the
	 * other; every removal must touch both.
	 */
	private ArrayList<Image17> selectImages = new ArrayList<Image17>();
	private ArrayList<Image> images = new ArrayList<Image>();

	private ArrayList<String> imgs = new ArrayList<String>();

	HashMap<Integer, String> weizhi = new HashMap<Integer, String>();
	private View rootView;

	private boolean isCanEdite;

	private ShowLargeImageView mView;

	String field_id;

	String isChangzhu;

	TextView picNum;

	/**
	 * mImages must hold at least one entry, because get(0) throws on an empty list, and only that
	 * first entry is read. For example, if only imgurl0 and imgurl2 are set, imgs and images both
	 * get two entries and picNum reads "(2/6)".
	 */
	public FieldAlbum17Adapter(Context mContext, View rootView,
			ArrayList<Image17> mImages, boolean isCanEdite, String field_id,
			String isChangzhu, TextView picNum) {
		super(mContext);
		this.isCanEdite = isCanEdite;
		this.rootView = rootView;
		this.mImages = mImages;
		this.field_id = field_id;
		this.isChangzhu = isChangzhu;
		this.picNum = picNum;
		// The same drawable serves as both the loading placeholder and the failure placeholder;
		// the field itself is declared further down.
		bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.configDefaultLoadingImage(R.drawable.diaochangmoren);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.diaochangmoren);

		Image17 image17 = mImages.get(0);

		String imgurl0 = image17.getImgurl0();
		String imgurl1 = image17.getImgurl1();
		String imgurl2 = image17.getImgurl2();
		String imgurl3 = image17.getImgurl3();
		String imgurl4 = image17.getImgurl4();
		String imgurl5 = image17.getImgurl5();

		if (!isNull(imgurl0)) {
			imgs.add(imgurl0);
			Image im0 = new Image(imgurl0);
			images.add(im0);
		}
		if (!isNull(imgurl1)) {
			imgs.add(imgurl1);
			Image im1 = new Image(imgurl1);
			images.add(im1);
		}

		if (!isNull(imgurl2)) {
			imgs.add(imgurl2);
			Image im2 = new Image(imgurl2);
			images.add(im2);
		}

		if (!isNull(imgurl3)) {
			imgs.add(imgurl3);
			Image im3 = new Image(imgurl3);
			images.add(im3);
		}

		if (!isNull(imgurl4)) {
			imgs.add(imgurl4);
			Image im4 = new Image(imgurl4);
			images.add(im4);
		}

		if (!isNull(imgurl5)) {
			imgs.add(imgurl5);
			Image im5 = new Image(imgurl5);
			images.add(im5);
		}

		picNum.setText("("+images.size()+"/6)");

	}

	@Override
	public int getCount() {
		// isChangzhu must not be null here, since equals is called on it. With "1" and three
		// pictures this returns 4: one add cell plus three images.
		if (isChangzhu.equals("1")) {
			return imgs == null ? 1 : imgs.size() + 1;
		} else {
			return imgs.size();
		}
	}

	@Override
	public boolean isEmpty() {
		// Counts only pictures, not the add cell, so with isChangzhu "1" and no pictures getCount
		// is 1 while isEmpty is still true.
		return (imgs == null ? 0 : imgs.size()) == 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		// Only the first cell becomes the add type, and only when isChangzhu is "1".
		if (isChangzhu.equals("1") && position == 0) {
			return TYPE_ADD;
		} else {
			return TYPE_IMAGE;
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
		int type = getItemViewType(position);
		ViewHolder holder = null;
		// The holder is kept under R.id.TAG_VIEWHOLDER; a recycled view arrives with a matching
		// type, so its holder suits the layout.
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

			// Subtracts one to skip the add cell, so grid position 1 maps to imgs index 0.
			if (isChangzhu.equals("1")) {
				setDataImage(position - 1, holder);
			} else {
				setDataImage(position, holder);
			}

			break;

		default:
			break;
		}
		return convertView;
	}

	private void setDataAdd(int position, ViewHolder holder) {
		// The adapter itself handles the add tap; onClick tells it apart by the view id
		// R.id.button.
		holder.addButton.setOnClickListener(this);
		holder.addButton.setImageResource(R.drawable.dc_addpicture);
	}

	BitmapUtils bitmapUtils;

	/**
	 * position is already an imgs index, and both listeners capture it at bind time. The checkbox
	 * stays hidden in every mode.
	 */
	private void setDataImage(final int position, ViewHolder holder) {
		bitmapUtils.display(holder.imageView, imgs.get(position));

		holder.checkbox.setVisibility(View.GONE);

		if (isChangzhu.equals("1")) {
			holder.imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Builder ab = new Builder(mContext);
					ab.setTitle("编辑图片");
					ab.setItems(R.array.editpicture,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									// The first dialog item opens ShowLargeDuoPicActivity with the
									// whole images list and the tapped index.
									case 0:
										Intent it = new Intent(mContext,
												ShowLargeDuoPicActivity.class);
										it.putExtra("position", position);
										it.putExtra("images", images);
										mContext.startActivity(it);
										break;
									case 1:
										// Both lists lose the same index so they stay aligned. The
										// server request passes "10", field_id and that index as a
										// string, and notifyDataSetChanged then rebinds the grid.
										imgs.remove(position);
										images.remove(position);
									
										((DyhActivity) mContext).getNetWorker()
												.dataRemove(DyhApplication.getInstance().getUser().getToken(), "10",
														field_id,
														position + "");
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
			// Here the editpicture1 menu is used, and only its first item, view, has an action.
			holder.imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Builder ab = new Builder(mContext);
					ab.setTitle("编辑图片");
					ab.setItems(R.array.editpicture1,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										Intent it = new Intent(mContext,
												ShowLargeDuoPicActivity.class);
										it.putExtra("position", position);
										it.putExtra("images", images);
										mContext.startActivity(it);
										break;
									default:
										break;
									}

								}
							});
					ab.show();

				}
			});
		}

	}

	private void findView(View view, ViewHolder holder) {
		holder.addButton = (ImageView) view.findViewById(R.id.button);
		holder.imageView = (ImageView) view.findViewById(R.id.imageview);
		holder.checkbox = (ImageView) view.findViewById(R.id.checkbox);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button) {
			FieldAlbumActivity activity = (FieldAlbumActivity) mContext;
			activity.showImageWay();

		}
	}

	/**
	 * Both layouts share this holder; each view type fills in the fields its layout has.
	 */
	private static class ViewHolder {
		ImageView addButton;
		ImageView imageView;
		ImageView checkbox;// 是否选中

	}
}
