/*
 * Lists field members as rows showing avatar, level icon, name, age with a gender icon, district,
 * an online marker and a role label. In edit mode, rows the viewer may act on show a selection
 * checkbox. The viewer's keytype decides this: "2" may select only members whose keytype is
 * neither "2" nor "3", "3" may select anyone except keytype "3", and any other keytype selects
 * nobody. The viewer's own row never shows a checkbox. Checkbox taps flip Client.isChecked and
 * redraw, row taps open ClientInfoActivity, and setEdit switches the mode. An empty list still
 * yields one cell, drawn by getEmptyView.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.FieldMembersActivity;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomImageUtil;

public class FieldMemberAdapter extends HemaAdapter implements
		OnClickListener,OnLongClickListener {

	/**
	 * Supplies the imageWorker used for avatars and the resources used for gender icons.
	 */
	private FieldMembersActivity fragment;

	private ArrayList<Client> mClients;
	private boolean isEdit = false;// 是否编辑状态
	/**
	 * Read once at construction; its id is compared with each row to hide the checkbox on the
	 * viewer's own entry.
	 */
	private User user;
	private String keytype;// 1普通 2理事 3钓长

	public FieldMemberAdapter(FieldMembersActivity fragment,
			ArrayList<Client> blogs, boolean isEdit, String keytype) {
		super(fragment);
		this.fragment = fragment;
		this.mClients = blogs;
		this.isEdit = isEdit;
		user = DyhApplication.getInstance().getUser();
		this.keytype = keytype;
	}

	@Override
	public int getCount() {
		// Returns 1 for an empty or null list so one empty-view cell shows; isEmpty is what tells
		// the two cases apart.
		int size = mClients == null ? 0 : mClients.size();
		return size == 0 ? 1 : mClients.size();
	}

	@Override
	public boolean isEmpty() {
		return (mClients == null ? 0 : mClients.size()) == 0;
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
		if (isEmpty()) {
			convertView = getEmptyView(parent);
		} else {
			ViewHolder holder = null;
			// Also inflates when the recycled view has no holder tag, such as a view from
			// getEmptyView, which this adapter does not tag.
			if (convertView == null
					|| convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_fieldmember, null);
				holder = new ViewHolder();
				findView(convertView, holder);
				convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
			} else {
				holder = (ViewHolder) convertView
						.getTag(R.id.TAG_VIEWHOLDER);
			}
			Client place = mClients.get(position);

			setData(position, holder, place);
		}
		return convertView;
	}

	private void setData(int position, ViewHolder holder, Client blog) {

		if (isEdit) {
			if (blog.getClient_id().equals(user.getId())) {
				holder.checkbox.setVisibility(View.GONE);
				holder.divider.setVisibility(View.VISIBLE);
			} else {// 编辑模式，不是自己
				// keytype must be non-null here because equals is called on it, while the "3"
				// branch below compares null-safely.
				if (keytype.equals("2")) {// 理事只有普通成员可以操作
					if (blog.getKeytype().equals("3")
							|| blog.getKeytype().equals("2")) {
						holder.checkbox.setVisibility(View.GONE);
						holder.divider.setVisibility(View.VISIBLE);
					} else {
						holder.checkbox.setVisibility(View.VISIBLE);
						holder.divider.setVisibility(View.GONE);
						holder.checkbox.setOnClickListener(this);
						holder.checkbox.setTag(R.id.TAG, blog);
					}
				} else if ("3".equals(keytype)) {// 钓长可以操作除钓长外的所有人
					if (blog.getKeytype().equals("3")) {
						holder.checkbox.setVisibility(View.GONE);
						holder.divider.setVisibility(View.VISIBLE);
					} else {
						holder.checkbox.setVisibility(View.VISIBLE);
						holder.divider.setVisibility(View.GONE);
						holder.checkbox.setOnClickListener(this);
						holder.checkbox.setTag(R.id.TAG, blog);
					}
				}
			}

		} else {// 非编辑模式
			holder.checkbox.setVisibility(View.GONE);
			holder.divider.setVisibility(View.VISIBLE);
		}
		// The checked image is set even on hidden checkboxes, so the state shows again as soon as
		// the box becomes visible.
		holder.checkbox.setImageResource(blog.isChecked() ? R.drawable.bg_radio_album_c : R.drawable.bg_radio_album_n);
		// Keytype "1" hides the label, "2" shows one text, and any other value shows the other.
		if (blog.getKeytype().equals("1")) {
			holder.rule.setVisibility(View.GONE);
		} else {
			holder.rule.setVisibility(View.VISIBLE);
			if("2".equals(blog.getKeytype())){
				holder.rule.setText("理事");
			}else{
				holder.rule.setText("钓长");
			}
			
		}

		holder.ivlevel.setImageResource(DyhUtil.getLevelImage(blog.getScore()));

		URL url;
		// A malformed avatar URL clears the avatar instead of leaving a recycled picture; valid
		// URLs load through AvatarImageTask.
		try {
			url = new URL(blog.getAvatar());
			XtomImageTask imageTask = new AvatarImageTask(holder.avatar, url,
					fragment, null);
			fragment.imageWorker.loadImage(imageTask);
		} catch (MalformedURLException e) {
			holder.avatar.setImageDrawable(null);
			e.printStackTrace();
		}
		holder.name.setText(blog.getNickname());

		String onlineflag = blog.getOnlineflag();

		// The online marker is hidden only for "0", so null or any other value shows it.
		if ("0".equals(onlineflag)) {
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
		}
		holder.address.setText(blog.getDistrict_name());

		// Any sex value other than the male string gets the female icon.
		if ("男".equals(blog.getSex())) {
			Drawable drawable = fragment.getResources().getDrawable(
					R.drawable.img_sex_male);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.tvsex.setCompoundDrawables(drawable, null, null, null);

		} else {
			Drawable drawable = fragment.getResources().getDrawable(
					R.drawable.img_sex_female);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.tvsex.setCompoundDrawables(drawable, null, null, null);

		}
		holder.tvsex.setText(blog.getAge());

		// The avatar and the row store the Client in the untagged slot that onClick reads; the
		// checkbox keeps its Client under R.id.TAG instead.
		holder.avatar.setTag(blog);
		holder.avatar.setOnClickListener(this);

		holder.allitem.setTag(blog);
		holder.allitem.setOnClickListener(this);

	}

	private void findView(View view, ViewHolder holder) {
		holder.allitem = view.findViewById(R.id.allitem);
		holder.avatar = (ImageView) view.findViewById(R.id.avatar);
		holder.ivlevel = (ImageView) view.findViewById(R.id.ivlevel);
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.tvsex = (TextView) view.findViewById(R.id.tvsex);
		holder.address = (TextView) view.findViewById(R.id.address);
		holder.content = (TextView) view.findViewById(R.id.content);
		holder.checkbox = (ImageView) view.findViewById(R.id.checkbox);
		holder.divider = view.findViewById(R.id.divider);
		holder.rule = (TextView) view.findViewById(R.id.rule);
	}

	@Override
	public void onClick(View v) {

		// Reads the untagged view tag, which only the avatar and the whole row set to a Client.
		// The row opens ClientInfoActivity; the checkbox, tagged under R.id.TAG, selects its member.
		Client place = (Client) v.getTag();

		switch (v.getId()) {
		case R.id.allitem:
			Intent aIt = new Intent(mContext, ClientInfoActivity.class);
			aIt.putExtra("id", place.getClient_id());
			mContext.startActivity(aIt);
			break;
		case R.id.checkbox:
			Client member = (Client) v.getTag(R.id.TAG);
			member.setChecked(!member.isChecked());
			notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	private static class ViewHolder {
		View allitem;
		ImageView avatar, ivlevel, checkbox;
		TextView name, tvsex, address, content, rule;
		View divider;
	}
	
	/**
	 * Rounds the loaded avatar's corners with radius 100 before handing the bitmap to the base
	 * task.
	 */
	private class AvatarImageTask extends XtomImageTask{

		public AvatarImageTask(ImageView imageView, URL url, Object context,
				xtom.frame.image.load.XtomImageTask.Size size) {
			super(imageView, url, context, size);
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 100));
		}
	}

	/**
	 * 编辑和非编辑切换
	 * 
	 * @param isEdit
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	@Override
	public boolean onLongClick(View v) {
		return isEdit;
	}
}
