/*
 * Shows a list of Price entries as checkbox rows and returns the tapped entry to the caller of the
 * hosting activity. getView binds each row by putting the Price into the checkbox tag, and onClick
 * reads that tag back. It then builds a result Intent with the entry's name under "majorbusiness",
 * calls setResult with RESULT_OK and finishes the activity. When the list is null or empty, the
 * adapter reports one row and shows the inherited empty view instead.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.MajorBusinessListActivity;
import com.welvatro.dyh.activity.MerchantAddActivity;
import com.welvatro.dyh.activity.MerchantInforActivity;
import com.welvatro.dyh.model.Price;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomImageUtil;

public class MajorListAdapter extends HemaAdapter implements View.OnClickListener {
	private MajorBusinessListActivity mActivity;
	private ArrayList<Price> mClients;

	public MajorListAdapter(MajorBusinessListActivity baseActivity,
			ArrayList<Price> blogs) {
		super(baseActivity);
		mActivity = baseActivity;
		this.mClients = blogs;
	}

	@Override
	public int getCount() {
		// An empty or null list still yields one row, so the placeholder from getEmptyView is
		// shown; a list of 3 yields 3.
		return isEmpty() ? 1 : mClients.size();
	}

	@Override
	public boolean isEmpty() {
		int count = mClients == null ? 0 : mClients.size();
		return count == 0;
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
		if (isEmpty())
			return getEmptyView(parent);
		ViewHolder holder;
		// The holder is looked up under R.id.TAG_VIEWHOLDER, so a recycled placeholder view
		// without a holder is inflated anew rather than cast.
		if (convertView == null
				|| convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_majorlist, null);
			holder = new ViewHolder();
			findView(convertView, holder);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		Price place = mClients.get(position);
		setData(position, holder, place);
		return convertView;
	}

	private void setData(int position, ViewHolder holder, Price blog) {
		holder.checkbox.setText(blog.getName());
		holder.checkbox.setOnClickListener(this);
		// The tag carries the bound Price to onClick, because the listener is the shared adapter
		// instance and has no other way to know the row.
		holder.checkbox.setTag(blog);
	}

	private void findView(View view, ViewHolder holder) {
		holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
	}

	private static class ViewHolder {
		CheckBox checkbox;
	}

	@Override
	public void onClick(View v) {
		Price place = (Price) v.getTag();
		switch (v.getId()) {
		case R.id.checkbox: {
			Intent data;
			// Only the exact value "merchantedite" selects MerchantInforActivity; any other value,
			// including null, selects MerchantAddActivity.
			if ("merchantedite".equals(mActivity.getComefrom())) {
				data = new Intent(mContext,
						MerchantInforActivity.class);
			} else {
				data = new Intent(mContext,
						MerchantAddActivity.class);
			}
			
			data.putExtra("majorbusiness",place.getName());
			mActivity.setResult(mActivity.RESULT_OK, data);
			mActivity.finish();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Rounds each loaded bitmap's corners with radius 100 before passing it to the base task's
	 * setBitmap.
	 */
	private class AvatarImageTask extends XtomImageTask {

		public AvatarImageTask(ImageView imageView, URL url, Object crop,
				Size size) {
			super(imageView, url, crop, size);
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 100));
		}

	}
}
