/*
 * Shows merchants in a list, each row with a name and an avatar that is loaded in the background
 * and rounded before it is shown; tapping a row opens that merchant's home page. getCount reports
 * one row for an empty list, and getView fills that row with the base class's empty view.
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

import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.MerchantHomePageActivity;
import com.welvatro.dyh.model.Merchant;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.util.XtomImageUtil;

/**
 * 我的商家
 */
public class MyMerchantAdapter extends HemaAdapter {
	private Context mContext;
	/**
	 * Held by reference and read on every getCount and getView call, so the caller can refill it
	 * and then notify the adapter.
	 */
	private ArrayList<Merchant> merchants;
	private XtomImageWorker iWorker;

	public MyMerchantAdapter(Context context, ArrayList<Merchant> merchants) {
		super(context);
		this.mContext = context;
		this.merchants = merchants;
		// One worker loads the avatars for every row of this adapter.
		iWorker = new XtomImageWorker(mContext);
	}

	@Override
	public int getCount() {
		// Zero merchants gives 1 (the empty row), while 3 merchants gives 3.
		return merchants.size() == 0 ? 1 : merchants.size();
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
		if (merchants.size() == 0) {
			return getEmptyView(parent);
		} else {
			// Here getCount equals the list size, so position is always a valid index.
			final Merchant merchant = merchants.get(position);
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_merchant, null);
			ViewHolder holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			try {

				// Each avatar is requested at 180×180. A malformed URL is only printed, and no
				// image is requested for that row.
				ImageTask task = new ImageTask(holder.avatar, new URL(
						merchant.getAvatar()), mContext,
						new XtomImageTask.Size(180, 180));
				iWorker.loadImage(task);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			holder.name.setText(merchant.getName());
			// The click listener reads the merchant back from this tag.
			convertView.setTag(merchant);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Merchant merchant = (Merchant) v.getTag();
					Intent itMerchant = new Intent(mContext,
							MerchantHomePageActivity.class);
					// The merchant id is passed under the extra key "id".
					itMerchant.putExtra("id", merchant.getMerchant_id());
					mContext.startActivity(itMerchant);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView avatar;
		private TextView name;
	}

	private class ImageTask extends XtomImageTask {
		public ImageTask(ImageView view, String path, Object object, Size size) {

			super(view, path, object, size);

		}

		public ImageTask(ImageView view, URL url, Object object, Size size) {

			super(view, url, object, size);

		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			// Each bitmap is rounded with a corner radius of 500, which is large next to the
			// 180-pixel request size.
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 500));
		}
	}
}
