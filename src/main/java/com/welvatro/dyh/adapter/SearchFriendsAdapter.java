/*
 * Binds Client search results to listitem_tofriend rows for SearchFriendsResultActivity and opens
 * ToFriendsActivity when a row is tapped. getCount and isEmpty make a null or empty list show one
 * placeholder row from getEmptyView. Otherwise getView reuses or inflates a view holder, and
 * setData fills it, loading the avatar through the activity's imageWorker. onClick passes the
 * chosen client on by writing it to the DyhApplication singleton before it starts the next
 * activity.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.SearchFriendsResultActivity;
import com.welvatro.dyh.activity.ToFriendsActivity;
import com.welvatro.dyh.model.Client;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomImageUtil;

public class SearchFriendsAdapter extends HemaAdapter implements View.OnClickListener {
	private SearchFriendsResultActivity mActivity;
	private ArrayList<Client> mClients;
	private static HashMap<Integer, Boolean> isChecked;
	public int currentID = 0;

	public SearchFriendsAdapter(SearchFriendsResultActivity mActivity,
			ArrayList<Client> blogs) {
		super(mActivity);
		this.mActivity = mActivity;
		mClients = blogs;
	}

	@Override
	public int getCount() {
		// Reports one row when the list is null or empty, so getView is still called once and can
		// return the placeholder; e.g. a null list gives size 0 and a count of 1.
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
		// Must run before any list access: with an empty list, position 0 is out of range, so the
		// placeholder from getEmptyView is returned instead.
		if (isEmpty()) {
			return getEmptyView(parent);
		}

		ViewHolder holder = null;
		// The holder is stored under the TAG_VIEWHOLDER key, so a recycled view without it, such
		// as the placeholder row, is dropped and a fresh row is inflated.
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
		// Loads the avatar asynchronously through the activity's imageWorker, falls back to the
		// system default avatar from the app's init info, and rounds it with a 100 px radius.
		DyhImageTask task = new DyhImageTask(mActivity, holder.avatar,
				blog.getAvatar(), DyhApplication.getInstance()
						.getSysInitInfo().getSys_default_avatar());
		task.setRound(true);
		task.setRoundPx(100);
		mActivity.imageWorker.loadImage(task);
		holder.name.setText(blog.getNickname());
		String onlineflag = blog.getOnlineflag();
		// Only the exact string "0" hides the content view; null or any other value shows it, and
		// both branches are needed because recycled rows keep their last state.
		if ("0".equals(onlineflag)) {
			holder.content.setVisibility(View.GONE);

		} else {
			holder.content.setVisibility(View.VISIBLE);
		}
		holder.address.setText(blog.getDistrict_name());
		// Any sex value other than the compared literal, including null, gets the female icon.
		// setBounds is required because setCompoundDrawables draws with the drawable's current
		// bounds.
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
		holder.tvsex.setText(blog.getAge());
		holder.avatar.setTag(blog);
		holder.avatar.setOnClickListener(this);
		holder.allitem.setTag(blog);
		holder.allitem.setOnClickListener(this);
		// The checkbox comes from the shared friend-picker layout but stays hidden here; INVISIBLE
		// keeps its space in the row.
		holder.checkbox.setVisibility(View.INVISIBLE);
		holder.checkbox.setTag(blog);
		Client tag = (Client) holder.checkbox.getTag();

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
		// Only whole-row clicks act; the avatar uses the same listener, but its id matches no
		// case. The client id, the nickname and a flag marking a search origin go onto the
		// application singleton, so they are set before startActivity.
		case R.id.allitem:
			Intent bIt = new Intent(mContext, ToFriendsActivity.class);
			DyhApplication.getInstance()
					.setClient_id(place.getClient_id());
			DyhApplication.getInstance().setNickname(place.getNickname());
			DyhApplication.getInstance().setIssearchfriend(true);
			mContext.startActivity(bIt);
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
