/*
 * Adapts a list of Client objects into a header row plus one row per friend, or the header plus an
 * empty-state row when the list is null or empty. Each friend row shows avatar, nickname, age with
 * a sex icon, level image, district and an online marker; only the first friend row shows its top
 * view. Tapping the avatar opens the profile, and tapping the row opens a chat. A long press
 * raises a confirmation dialog whose right button asks the fragment to remove that friend. The
 * client field carries the pressed friend from onLongClick to the dialog's confirm handler.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.ChangeNameActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudChat;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.fragment.MailListFragment;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.view.XtomListView;

public class MyFishingFriendAdapter extends HemaAdapter implements
		View.OnClickListener, View.OnLongClickListener {
	private User user;
	private ArrayList<Client> clients;
	/**
	 * Written by onClick and onLongClick and read by the confirm handler, so it must still hold
	 * the long-pressed client when the dialog's right button is tapped.
	 */
	public Client client;
	private String emptyString = "列表为空";
	private Integer unReadCount;
	private HemaButtonDialog operateDialog;
	private XtomListView listView;
	private MailListFragment fragment;

	/**
	 * This constructor leaves fragment and user null, so only the fragment constructor supports
	 * confirming a removal.
	 */
	public MyFishingFriendAdapter(Context mContext, ArrayList<Client> clients,
			XtomListView listView) {
		super(mContext);
		this.clients = clients;
		this.listView = listView;
	}

	public MyFishingFriendAdapter(MailListFragment fragment,
			ArrayList<Client> clients, XtomListView listView) {
		super(fragment.getActivity());
		this.clients = clients;
		this.listView = listView;
		this.fragment = fragment;
		user = DyhApplication.getInstance().getUser();
	}

	/**
	 * For example, 5 clients give 6 rows; a null or empty list gives 2, the header and the empty
	 * view.
	 */
	@Override
	public int getCount() {
		int size = clients == null ? 0 : clients.size();
		return size == 0 ? 2 : clients.size() + 1;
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
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public boolean isEmpty() {
		int size = clients == null ? 0 : clients.size();
		return size == 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returned before view-holder handling and never tagged, so reusing it as convertView
		// triggers a fresh inflate below.
		if (isEmpty() && position == 1) {
			return getEmptyView(parent);
		}
		int type = getItemViewType(position);
		if (convertView == null
				|| convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
			switch (type) {
			case 0:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_maillist_top2, null);
				ViewHolder0 vh0 = new ViewHolder0();
				findView0(convertView, vh0);
				convertView.setTag(R.id.TAG_VIEWHOLDER, vh0);
				break;
			case 1:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_maillist_friend, null);
				ViewHolder1 vh1 = new ViewHolder1();
				findView1(convertView, vh1);
				convertView.setTag(R.id.TAG_VIEWHOLDER, vh1);
				break;
			default:
				break;
			}
		}
		switch (type) {
		case 0:
			ViewHolder0 vh0 = (ViewHolder0) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
			setData0(position, vh0);
			break;
		case 1:
			ViewHolder1 vh1 = (ViewHolder1) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
			setData1(position, vh1);
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * The header is subtracted, so position 1 binds client 0 and is the only row whose top view is
	 * visible.
	 */
	@SuppressWarnings("deprecation")
	private void setData1(int position, ViewHolder1 vh) {
		Client client = clients.get(position - 1);
		if (position == 1) {
			vh.top.setVisibility(View.VISIBLE);
		} else {
			vh.top.setVisibility(View.GONE);
		}

		String path = "";
		try {
			path = client.getAvatar();
			URL url = new URL(path);
			DyhImageTask task = new DyhImageTask(vh.avatar, url, mContext);
			task.setRound(true);
			task.setRoundPx(100);
			listView.addTask(position, 0, task);
		} catch (MalformedURLException e) {
			vh.avatar.setImageResource(R.drawable.default_type);
		}
		vh.nickname.setText(client.getNickname());
		vh.age.setText(client.getAge());
		Drawable drawable = null;
		// Any other sex value, including null, gets the male icon.
		if ("女".equals(client.getSex())) {
			drawable = mContext.getResources().getDrawable(R.drawable.female);
		} else {
			drawable = mContext.getResources().getDrawable(R.drawable.male);
		}
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		vh.age.setCompoundDrawables(drawable, null, null, null);
		vh.level.setImageResource(DyhUtil.getLevelImage(client.getScore()));
		vh.location.setText(client.getDistrict_name());
		// The online marker shows only when the flag equals "1".
		if ("1".equals(client.getOnlineflag())) {
			vh.onlineflag.setVisibility(View.VISIBLE);
		} else {
			vh.onlineflag.setVisibility(View.GONE);
		}
		vh.avatar.setOnClickListener(this);
		vh.avatar.setTag(R.id.TAG, client);
		vh.allitem.setOnClickListener(this);
		// The row keeps its client in the plain tag, which both onClick and onLongClick read back.
		vh.allitem.setTag(client);
		vh.allitem.setOnLongClickListener(this);
		vh.allitem.setTag(client);
		// The remark view opens ChangeNameActivity with no extras.
		vh.beizhu.setOnClickListener(this);
	}

	/**
	 * Only wires click listeners; no counts are written into the header here.
	 */
	private void setData0(int positon, ViewHolder0 vh) {
		vh.top_diaochang.setOnClickListener(this);
		vh.top_yujudian.setOnClickListener(this);
		vh.top_diaoyou.setOnClickListener(this);
	}

	private void findView1(View convertView, ViewHolder1 vh) {
		vh.allitem = convertView.findViewById(R.id.allitem);
		vh.top = convertView.findViewById(R.id.top);
		vh.avatar = (ImageView) convertView.findViewById(R.id.avatar);
		vh.nickname = (TextView) convertView.findViewById(R.id.nickname);
		vh.age = (TextView) convertView.findViewById(R.id.age);
		vh.level = (ImageView) convertView.findViewById(R.id.level);
		vh.location = (TextView) convertView.findViewById(R.id.location);
		vh.onlineflag = (TextView) convertView.findViewById(R.id.onlineflag);
		vh.beizhu = (TextView) convertView.findViewById(R.id.beizhu);
	}

	private void findView0(View convertView, ViewHolder0 vh) {
		vh.top_diaochang = convertView.findViewById(R.id.top_diaochang);
		vh.diaochangpoint = (TextView) convertView
				.findViewById(R.id.diaochangpoint);
		vh.top_yujudian = convertView.findViewById(R.id.top_yujudian);
		vh.yujudianpoint = (TextView) convertView.findViewById(R.id.yujudianpoint);
		vh.top_diaoyou = convertView.findViewById(R.id.top_yujudian);
		vh.diaoyoupoint = (TextView) convertView.findViewById(R.id.diaoyoupoint);
	}

	/**
	 * Dispatches on view id. The avatar sends the client id to the profile screen, and the row
	 * body sends id, nickname and avatar string to the chat screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatar:
			client = (Client) v.getTag(R.id.TAG);
			Intent aIntent = new Intent(mContext, ClientInfoActivity.class);
			aIntent.putExtra("id", client.getClient_id());
			mContext.startActivity(aIntent);
			break;

		case R.id.allitem:
			client = (Client) v.getTag();
			Intent allIntent = new Intent(mContext, RongCloudChat.class);
			allIntent.putExtra("to_client_id", client.getClient_id());
			allIntent.putExtra("to_nickname", client.getNickname());
			allIntent.putExtra("to_avatar", client.getAvatar());
			mContext.startActivity(allIntent);
			break;

		case R.id.beizhu:
			Intent cIntent = new Intent(mContext, ChangeNameActivity.class);
			mContext.startActivity(cIntent);
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		client = (Client) v.getTag();
		showOperateDialog();
		return true;
	}

	/**
	 * Built once on first use, but the text is reset on every call, so it always names the client
	 * just long-pressed.
	 */
	private void showOperateDialog() {
		if (operateDialog == null) {
			operateDialog = new HemaButtonDialog(mContext);
			operateDialog.setRightButtonTextColor(mContext.getResources()
					.getColor(R.color.login_n));
			operateDialog.setLeftButtonText("取消");
			operateDialog.setRightButtonText("确定");
			operateDialog.setButtonListener(new ButtonLogoutListener());
		}
		operateDialog.setText("确定要删除" + client.getNickname() + "？");
		operateDialog.show();
	}

	private class ButtonLogoutListener implements
			HemaButtonDialog.OnButtonListener {
		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}

		/**
		 * Cancels the dialog, then passes the stored client's id to the fragment's friendRemove.
		 */
		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
			fragment.friendRemove(client.getClient_id());
		}

	}

	private TextView emptyTextView;

	/**
	 * Same empty-state sizing as the chat list: parent width, and parent height minus dip2px of
	 * 153.
	 */
	@Override
	public View getEmptyView(ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_empty, null);
		emptyTextView = (TextView) view.findViewById(R.id.textview);
		emptyTextView.setText(emptyString);
		int width = parent.getWidth();
		int height = parent.getHeight() - DyhUtil.dip2px(mContext, 153);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(width,
				height);
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * Applies the text to any visible empty view and keeps it for later ones.
	 */
	@Override
	public void setEmptyString(String emptyString) {
		if (emptyTextView != null) {
			emptyTextView.setText(emptyString);
		}
		this.emptyString = emptyString;
	}

	public Integer getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(Integer unReadCount) {
		this.unReadCount = unReadCount;
	}

	private static class ViewHolder0 {
		View top_diaochang;
		View top_yujudian;
		View top_diaoyou;
		TextView diaochangpoint;
		TextView yujudianpoint;
		TextView diaoyoupoint;

		View top_message;
	}

	private static class ViewHolder1 {
		ImageView avatar;
		TextView nickname;
		TextView age;
		ImageView level;
		TextView location;
		TextView onlineflag;
		TextView beizhu;
		View top;
		View allitem;
	}
}
