/*
 * Lays out local picture paths waiting to be uploaded in a grid that always ends in an add cell.
 * getCount adds one cell past the list, and getItemViewType marks that index as type 0, which
 * getView binds to the add button. The other cells show the file at their path. onClick sends add
 * taps to the hosting upload screen's showImageWay and opens a tapped thumbnail full size over
 * rootView.
 */
package com.welvatro.dyh.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.UploadFishImgsActivity;
import com.welvatro.dyh.activity.UploadImgsActivity;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;

/** Grid of local pictures waiting to be sent, with the add cell last; a picture opens large. */
public class AlbumSendImageAdapter extends XtomAdapter implements View.OnClickListener {
	private View rootView;
	private ArrayList<String> images;

	public AlbumSendImageAdapter(Context mContext, View rootView, ArrayList<String> images) {
		super(mContext);
		this.rootView = rootView;
		this.images = images;
	}

	@Override
	public int getCount() {
		// The add cell is always present, so an empty list still gives one cell. For example, 2
		// paths give 3 cells.
		return images.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position == images.size() ? 0 : 1;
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
		// Two view types keep recycled add cells and picture cells apart, so the layout inflated
		// for a null convertView stays right for the position.
		boolean add = getItemViewType(position) == 0;
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(
					add ? R.layout.griditem_sendfishimgs_add : R.layout.griditem_sendfishimgs, null);
		if (add) {
			convertView.findViewById(R.id.button).setOnClickListener(this);
		} else {
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
			convertView.findViewById(R.id.checkbox).setVisibility(View.GONE);
			String path = images.get(position);
			ImageLoader.getInstance().displayImage("file://" + path, imageView, DyhUtil.getImageViewOptions());
			imageView.setTag(R.id.TAG, path);
			imageView.setOnClickListener(this);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Any context that isn't an UploadFishImgsActivity is cast to UploadImgsActivity. The
		// adapter must therefore be hosted by one of these two screens, or the cast fails.
		if (v.getId() == R.id.button && mContext instanceof UploadFishImgsActivity) {
			((UploadFishImgsActivity) mContext).showImageWay();
		} else if (v.getId() == R.id.button) {
			((UploadImgsActivity) mContext).showImageWay();
		} else {
			// The full-size view is shown first and then given the path tagged on the thumbnail in
			// getView.
			ShowLargeImageView mView = new ShowLargeImageView((Activity) mContext, rootView);
			mView.show();
			mView.setImagePath((String) v.getTag(R.id.TAG));
		}
	}
}
