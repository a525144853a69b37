/*
 * Draws a vote ranking in which position 0 is a header showing totalCount and remainDay, and
 * positions 1 to n are clients. The two rows use separate layouts and view types. A tap on a
 * client row or avatar opens that client's profile. A tap on the vote button stores the client in
 * the shared client field and shows a confirmation dialog, and confirming calls voteCountAdd on
 * the hosting activity with that client's vote id. Because mContext is cast to VoteActivity, the
 * adapter must be built with that activity.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.VoteActivity;
import com.welvatro.dyh.model.Client;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.view.XtomListView;

public class VoteAdapter extends HemaAdapter implements View.OnClickListener {
	private XtomListView listView;

	private ArrayList<Client> clients;
	private String remainDay, totalCount;

	/**
	 * Rounds each loaded bitmap's corners with radius 100 before handing it to the ImageView.
	 */
	private class AvatarImageTask extends XtomImageTask {

		public AvatarImageTask(ImageView imageView, URL url, Object context,
				Size size) {
			super(imageView, url, context, size);
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 100));
		}
	}

	public VoteAdapter(Context mContext, ArrayList<Client> clients,
			XtomListView listView, String remainDay, String totalCount) {
		super(mContext);
		this.clients = clients;
		this.listView = listView;
		this.remainDay = remainDay;
		this.totalCount = totalCount;
	}

	@Override
	public int getCount() {
		int count = clients == null ? 0 : clients.size();
		// An empty list shows one placeholder row; otherwise one extra row is added for the
		// header, so 5 clients give 6 rows.
		return (count == 0) ? 1 : clients.size() + 1;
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
	public int getItemViewType(int position) {
		// Only position 0 is the header; every other position is a client row.
		return (position == 0) ? 0 : 1;
	}

	public boolean isEmpty() {
		int count = clients == null ? 0 : clients.size();
		return count == 0;
	}

	@Override
	public int getViewTypeCount() {
		// Declaring two types makes the ListView pass back only a convertView of the same type, so
		// the holder cast in getView matches the layout.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (isEmpty()) {
			view = getEmptyView(parent);
		} else {
			int type = getItemViewType(position);
			Client client;
			// A view with no holder tag is inflated fresh for its type, and the holder is stored
			// under TAG_VIEWHOLDER for later reuse.
			if (convertView == null
					|| convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
				switch (type) {
				case 0:
					view = LayoutInflater.from(mContext).inflate(
							R.layout.listitem_vote_top, null);
					ViewHolder0 holder0 = new ViewHolder0();
					findView0(view, holder0);
					view.setTag(R.id.TAG_VIEWHOLDER, holder0);
					break;
				case 1:
					view = LayoutInflater.from(mContext).inflate(
							R.layout.listitem_vote_bottom, null);
					ViewHolder1 holder1 = new ViewHolder1();
					findView1(view, holder1);
					view.setTag(R.id.TAG_VIEWHOLDER, holder1);
					break;

				default:
					view = convertView;
					break;
				}
			} else {
				view = convertView;
			}

			switch (type) {
			case 0:
				ViewHolder0 holder0 = (ViewHolder0) view
						.getTag(R.id.TAG_VIEWHOLDER);
				setData0(position, holder0);
				break;
			case 1:
				ViewHolder1 holder1 = (ViewHolder1) view
						.getTag(R.id.TAG_VIEWHOLDER);
				// Client rows are offset by one for the header, so position 3 shows
				// clients.get(2).
				client = clients.get(position - 1);
				setData1(position, holder1, client);
				break;
			default:
				break;
			}
		}
		return view;
	}

	private void setData1(int position, ViewHolder1 holder, Client client) {
		int imgs_level = DyhUtil.getLevelImage(client.getScore());
		holder.ivlevel.setImageResource(imgs_level);
		try {
			URL url = new URL(client.getAvatar());
			// The image task gets a null size, and imageWorker is taken from the context cast to
			// VoteActivity.
			AvatarImageTask task = new AvatarImageTask(holder.avatar, url,
					mContext, null);
			((VoteActivity) mContext).imageWorker.loadImage(task);
		} catch (MalformedURLException e) {
			holder.avatar.setImageDrawable(null);
			e.printStackTrace();
		}
		holder.name.setText(client.getNickname());
		client.getOnlineflag();
		// Putting the constant first means a null or unknown sex gets the female icon.
		if ("男".equals(client.getSex())) {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.img_sex_male);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.tvsex.setCompoundDrawables(drawable, null, null, null);

		} else {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.img_sex_female);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.tvsex.setCompoundDrawables(drawable, null, null, null);
		}
		// The age is drawn as the text beside the sex icon, and the vote count goes in t_2.
		holder.tvsex.setText(client.getAge());
		holder.t_2.setText(client.getVotecount());
		holder.avatar.setTag(client);
		holder.avatar.setOnClickListener(this);

		holder.vote.setOnClickListener(this);
		// The vote button carries the client so that onClick can tell which one to confirm.
		holder.vote.setTag(client);
		holder.allitem.setTag(client);
		holder.allitem.setOnClickListener(this);
	}

	private void setData0(int position, ViewHolder0 holder) {
		holder.t_2.setText(totalCount);
		holder.t_5.setText(remainDay);
	}

	private void findView1(View view, ViewHolder1 viewHolder) {
		viewHolder.allitem = view.findViewById(R.id.allitem);
		viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
		viewHolder.ivlevel = (ImageView) view.findViewById(R.id.ivlevel);
		viewHolder.name = (TextView) view.findViewById(R.id.name);
		viewHolder.tvsex = (TextView) view.findViewById(R.id.tvsex);
		viewHolder.t_2 = (TextView) view.findViewById(R.id.t_2);
		viewHolder.vote = (TextView) view.findViewById(R.id.vote);
	}

	private void findView0(View view, ViewHolder0 holder) {
		holder.t_2 = (TextView) view.findViewById(R.id.t_2);
		holder.t_5 = (TextView) view.findViewById(R.id.t_5);
	}

	/**
	 * The client last tapped. onClick sets it and the dialog's confirm button reads it later, so a
	 * later tap replaces the target of any vote not yet confirmed.
	 */
	public Client client;

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		// Row and avatar taps both open the profile screen, passing the client's id as "id".
		if (vId == R.id.allitem || vId == R.id.avatar) {
			client = (Client) v.getTag();
			Intent aIt = new Intent(mContext, ClientInfoActivity.class);
			aIt.putExtra("id", client.getClient_id());
			mContext.startActivity(aIt);

		} else if (vId == R.id.vote) {
			client = (Client) v.getTag();
			showVoteDialog();
		}
	}

	/**
	 * Both buttons close the dialog; only the right one casts mContext to VoteActivity and sends
	 * the stored client's vote id.
	 */
	private class VoteButtonListener implements
			HemaButtonDialog.OnButtonListener {
		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			voteDialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			voteDialog.cancel();
			((VoteActivity) mContext).voteCountAdd(client.getVote_id());
		}
	}

	/**
	 * Created on first use and then reused; showVoteDialog resets its text, buttons and listener
	 * before every show.
	 */
	private HemaButtonDialog voteDialog;

	private static class ViewHolder0 {
		TextView t_2;
		TextView t_5;

	}

	private static class ViewHolder1 {
		View allitem;
		ImageView avatar, ivlevel;
		TextView name, tvsex;
		TextView t_2;
		TextView vote;
	}

	/**
	 * The new header values show only when position 0 is next drawn, for example after
	 * notifyDataSetChanged.
	 */
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public void setRemainDay(String remainDay) {
		this.remainDay = remainDay;
	}

	private void showVoteDialog() {
		if (voteDialog == null) {
			voteDialog = new HemaButtonDialog(mContext);
		}
		// The prompt is built from the client that onClick stored just before.
		voteDialog.setText("确定投票给" + client.getNickname() + "吗?");
		voteDialog.setLeftButtonText("取消");
		voteDialog.setRightButtonText("确定");
		voteDialog.setButtonListener(new VoteButtonListener());
		voteDialog.show();
	}
}
