/*
 * Shows the friend list for ToFriendsActivity with a checkbox on each row for picking several
 * friends. The selection lives in the activity, in the collections returned by
 * getmSelectedCientsIds and getmSelectedNames. setData reads them to set each checkbox, and the
 * checkbox listener writes them back, refreshes the list and calls setSelectNum. A null or empty
 * list shows one placeholder row from getEmptyView, and rows are cached under the TAG_VIEWHOLDER
 * key.
 */
package com.welvatro.dyh.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ToFriendsActivity;
import com.welvatro.dyh.model.Client;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomImageUtil;

public class ToFriendsAdapter extends HemaAdapter implements View.OnClickListener {
	private ToFriendsActivity mActivity;
	private ArrayList<Client> mClients;
	private static HashMap<Integer, Boolean> isChecked;
	public int currentID = 0;

	public ToFriendsAdapter(ToFriendsActivity mActivity, ArrayList<Client> blogs) {
		super(mActivity);
		this.mActivity = mActivity;
		mClients = blogs;
	}

	@Override
	public int getCount() {
		// Returns 1 for a null or empty list so getView runs once and yields the placeholder; e.g.
		// three clients give 3, none gives 1.
		int size = mClients == null ? 0 : mClients.size();
		return size == 0 ? 1 : mClients.size();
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
		// Checked first because position 0 of an empty list has no client to bind.
		if (isEmpty()) {
			return getEmptyView(parent);
		}

		ViewHolder holder = null;
		// A view without a holder under TAG_VIEWHOLDER, such as the placeholder, is not reused as
		// a row.
		if (convertView == null
				|| convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_tofriend, null);
			holder = new ViewHolder();
			findView(convertView, holder);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		Client place = mClients.get(position);
		setData(position, holder, place);
		return convertView;
	}

	private void setData(int position, ViewHolder holder, Client blog) {
		holder.ivlevel.setImageResource(DyhUtil.getLevelImage(blog.getScore()));
		// The avatar loads asynchronously via the activity's imageWorker, with the system default
		// avatar as fallback and corners rounded at 100 px.
		DyhImageTask task = new DyhImageTask(mActivity, holder.avatar,
				blog.getAvatar(), DyhApplication.getInstance()
						.getSysInitInfo().getSys_default_avatar());
		task.setRound(true);
		task.setRoundPx(100);
		mActivity.imageWorker.loadImage(task);
		holder.name.setText(blog.getNickname());
		String onlineflag = blog.getOnlineflag();
		// Only "0" hides the content view; other values show it, and both cases are set because
		// rows are recycled.
		if ("0".equals(onlineflag)) {
			holder.content.setVisibility(View.GONE);

		} else {
			holder.content.setVisibility(View.VISIBLE);
		}
		holder.address.setText(blog.getDistrict_name());
		// Values other than the compared literal, including null, get the female icon; bounds are
		// set because setCompoundDrawables draws with them.
		if ("男".equals(blog.getSex())) {
			Drawable drawable = mActivity.getResources().getDrawable(
					R.drawable.img_sex_male);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.tvsex.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = mActivity.getResources().getDrawable(
					R.drawable.img_sex_female);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.tvsex.setCompoundDrawables(drawable, null, null, null);
		}

		// a recycled row still carries the previous client's listener
		holder.checkbox.setOnCheckedChangeListener(null);
		// The checked state comes from the activity's id collection, not from the view, so a
		// recycled row shows the state of the client it now holds.
		if (mActivity.getmSelectedCientsIds().contains(blog.getClient_id())) {
			holder.checkbox.setChecked(true);
		} else {
			holder.checkbox.setChecked(false);
		}

		// Unlike the search adapter, this label shows the age with a fixed suffix beside the sex
		// icon.
		holder.tvsex.setText(new StringBuilder(String.valueOf(blog.getAge()))
				.append("岁").toString());
		holder.avatar.setTag(blog);
		holder.avatar.setOnClickListener(this);
		holder.allitem.setTag(blog);
		holder.allitem.setOnClickListener(this);
		holder.checkbox.setTag(blog);
		final Client client = (Client) holder.checkbox.getTag();
		// Toggling adds or removes both the client id and the nickname. notifyDataSetChanged then
		// rebinds the rows from the updated collections, and setSelectNum lets the activity
		// refresh its count. E.g. checking an unchecked client adds its id, so the rebind finds it
		// and keeps the box checked.
		holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mActivity.getmSelectedCientsIds().add(client.getClient_id());
					mActivity.getmSelectedNames().add(client.getNickname());
				} else {
					mActivity.getmSelectedCientsIds().remove(client.getClient_id());
					mActivity.getmSelectedNames().remove(client.getNickname());
				}
				notifyDataSetChanged();
				mActivity.setSelectNum();
			}
		});
	}

	private static class ViewHolder {
		View allitem;
		ImageView avatar;
		ImageView ivlevel;
		TextView name;
		TextView tvsex;
		TextView address;
		TextView content;
		CheckBox checkbox;
	}

	private void findView(View view, ViewHolder holder) {
		holder.allitem = view.findViewById(R.id.allitem);
		holder.avatar = ((ImageView) view.findViewById(R.id.avatar));
		holder.ivlevel = ((ImageView) view.findViewById(R.id.ivlevel));
		holder.name = ((TextView) view.findViewById(R.id.name));
		holder.tvsex = ((TextView) view.findViewById(R.id.tvsex));
		holder.address = ((TextView) view.findViewById(R.id.address));
		holder.content = ((TextView) view.findViewById(R.id.content));
		holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);

	}

	@Override
	public boolean isEmpty() {
		int size = mClients == null ? 0 : mClients.size();
		return size == 0;
	}

	@Override
	public void onClick(View v) {
		final Client place = (Client) v.getTag();
		switch (v.getId()) {
		default:
			break;
		}
	}

	private class AvatarImageTask extends XtomImageTask {

		public AvatarImageTask(ImageView imageView, URL defaultDrawable,
				Object container, Size size) {
			super(imageView, defaultDrawable, container, size);
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 100));
		}
	}
}
