/*
 * Shows a person's album pictures in a grid, and on one's own album each picture carries a
 * checkbox. Tapping a picture opens ShowLargeDuoPicActivity at that position with the whole list.
 * Tapping a checkbox toggles the picture in selectImages and redraws the grid. Callers read the
 * ticked pictures through getSelectImages, which returns the very list the adapter keeps changing.
 */
package com.welvatro.dyh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ShowLargeDuoPicActivity;
import com.welvatro.dyh.model.Image;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;

/** A person's album grid; on one's own album each picture can be ticked for deletion. */
public class ClientAlbumAdapter extends XtomAdapter implements View.OnClickListener {
	private ArrayList<Image> images;
	private boolean isSelf;
	/**
	 * Ticked pictures. The list starts empty and lives as long as the adapter.
	 */
	private ArrayList<Image> selectImages = new ArrayList<Image>();

	public ClientAlbumAdapter(Activity activity, View rootView, ArrayList<Image> images, boolean isSelf) {
		super(activity);
		this.images = images;
		this.isSelf = isSelf;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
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
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_sendfishimgs, null);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
		ImageView checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
		Image image = images.get(position);
		ImageLoader.getInstance().displayImage(image.getImgurl(), imageView, DyhUtil.getImageViewOptions());
		checkbox.setVisibility(isSelf ? View.VISIBLE : View.GONE);
		// The tick state is redrawn from selectImages on every bind, so a recycled cell never
		// shows another picture's state.
		checkbox.setImageResource(selectImages.contains(image) ? R.drawable.bg_radio_album_c : R.drawable.bg_radio_album_n);
		checkbox.setTag(R.id.TAG, image);
		checkbox.setOnClickListener(this);
		imageView.setTag(R.id.TAG, position);
		imageView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Picture taps and checkbox taps share this listener. The picture's tag holds its
		// position, while the checkbox's tag holds the Image itself.
		if (v.getId() == R.id.imageview) {
			Intent it = new Intent(mContext, ShowLargeDuoPicActivity.class);
			it.putExtra("position", (Integer) v.getTag(R.id.TAG));
			it.putExtra("images", images);
			mContext.startActivity(it);
			return;
		}
		Image image = (Image) v.getTag(R.id.TAG);
		// remove returns false when the picture wasn't ticked, and then it is added instead, so
		// one call toggles it. Matching relies on Image.equals.
		if (!selectImages.remove(image))
			selectImages.add(image);
		notifyDataSetChanged();
	}

	/** The live list of ticked pictures. */
	public ArrayList<Image> getSelectImages() {
		return selectImages;
	}
}
