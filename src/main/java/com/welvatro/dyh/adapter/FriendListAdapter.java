/*
 * Shows a ClientList20 friend list with avatar, nickname, age with sex icon, a level image from
 * the score, and an official badge. A null or empty list produces one placeholder row, 153dp
 * shorter than the parent. Tapping the avatar opens ClientInfoActivity. Tapping the row opens
 * RongCloudChat with the friend's id, nickname and avatar. Long press only records the friend in
 * the public field client. showLongDialog and its delete listener read that field, so a click or
 * long press must set it first, and the delete path needs the host to be a FriendListActivity.
 */
package com.welvatro.dyh.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudChat;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.FriendListActivity;
import com.welvatro.dyh.model.ClientList20;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FriendListAdapter extends HemaAdapter implements View.OnClickListener,
		View.OnLongClickListener {
	private TextView emptyTextView;
	private String emptyString = "列表为空";
	private ArrayList<ClientList20> clients;
	/**
	 * Host activity used as the context for starting other activities.
	 */
	private DyhActivity mActivity;
	private User user;

	public FriendListAdapter(DyhActivity mActivity,
			ArrayList<ClientList20> clients,boolean isSelf) {
		super(mActivity);
		this.mActivity = mActivity;
		this.clients = clients;
		this.isSelf = isSelf;
		user = DyhApplication.getInstance().getUser();
	}

	@Override
	public int getCount() {
		// A null or empty list yields one row, the empty placeholder view.
		if (isEmpty()) {
			return 1;
		}
		return clients.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * When true, the official badge is hidden on every row, whatever common_flag holds.
	 */
	boolean isSelf;

	@Override
	public boolean isEmpty() {
		if (clients == null) {
			return true;
		}
		if (clients.size() == 0) {
			return true;
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			// When the list is empty, getCount reports a single row, so position 0 is the only one
			// asked for. The placeholder has no TAG_VIEWHOLDER tag, so the check below never
			// rebinds it.
			if ((isEmpty()) && position == 0) {
				 return getEmptyView(parent);
			}
		ViewHolder1 holder1;
		if (convertView == null || convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_maillist_friend, null);
			holder1 = new ViewHolder1();
			findView1(convertView, holder1);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder1);
		} else {
			holder1 = (ViewHolder1) convertView.getTag(R.id.TAG_VIEWHOLDER);
		}
		setData1(position, holder1);
		return convertView;
	}

	private void setData1(int position, ViewHolder1 holder) {
		ClientList20 client = clients.get(position);
		ImageLoader.getInstance().displayImage(client.getAvatar(),
				holder.avatar, DyhUtil.getImageViewOptions());
		holder.nickname.setText(client.getNickname());
		holder.age.setText(client.getAge());
		// Only "女" picks the female icon; any other value falls back to male. Bounds are set by
		// hand because setCompoundDrawables uses them as given.
		if ("女".equals(client.getSex())) {// 性别
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.female);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.age.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.male);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.age.setCompoundDrawables(drawable, null, null, null);
		}
		// The level drawable is chosen from the score by DyhUtil.getLevelImage.
		holder.level.setImageResource(DyhUtil.getLevelImage(client.getScore()));
		if (isSelf) {
			holder.ivGuanFang.setVisibility(View.GONE);
		} else {
			// Throws if common_flag is null; only "1" shows the badge.
			if ((client.getCommon_flag()).equals("1")) {
				holder.ivGuanFang.setVisibility(View.VISIBLE);
			} else {
				holder.ivGuanFang.setVisibility(View.GONE);
			}
		}
		
		// The avatar keeps its friend under the R.id.TAG key and the row under the plain tag;
		// onClick reads each from the matching slot. The second plain setTag stores the same value
		// again.
		holder.avatar.setOnClickListener(this);
		holder.avatar.setTag(R.id.TAG, client);
		holder.allitem.setOnClickListener(this);
		holder.allitem.setTag(client);
		holder.allitem.setOnLongClickListener(this);
		holder.allitem.setTag(client);
	}

	private void findView1(View view, ViewHolder1 holder) {
		holder.allitem = view.findViewById(R.id.allitem);
		holder.top = view.findViewById(R.id.top);
		holder.avatar = (ImageView) view.findViewById(R.id.avatar);
		holder.nickname = (TextView) view.findViewById(R.id.nickname);
		holder.age = (TextView) view.findViewById(R.id.age);
		holder.level = (ImageView) view.findViewById(R.id.level);
		holder.location = (TextView) view.findViewById(R.id.location);
		holder.onlineflag = (TextView) view.findViewById(R.id.onlineflag);
		holder.beizhu = (TextView) view.findViewById(R.id.beizhu);	
		// The remark view is hidden once per inflated row.
		holder.beizhu.setVisibility(View.GONE);
		holder.ivGuanFang = (TextView) view.findViewById(R.id.ivGuanFang);
	}

	private static class ViewHolder1 {
		View allitem;
		View top;
		TextView age;
		TextView nickname;
		ImageView avatar;
		ImageView level;
		TextView location;
		TextView onlineflag;
		TextView beizhu;
		TextView ivGuanFang;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatar:
			MobclickAgent.onEvent(mContext, "e_personinforhomepage_goodfriends_personinfirhomepage");
			// Stored in the shared field, so a later showLongDialog would name this friend.
			client = (ClientList20) v.getTag(R.id.TAG);
			Intent aIntent = new Intent(mActivity, ClientInfoActivity.class);
			aIntent.putExtra("id", client.getId());
			mActivity.startActivity(aIntent);
			break;
		case R.id.allitem:
			client = (ClientList20) v.getTag();
			Intent allIntent = new Intent(mActivity, RongCloudChat.class);
			allIntent.putExtra("to_client_id", client.getId());
			allIntent.putExtra("to_nickname", client.getNickname());
			allIntent.putExtra("to_avatar", client.getAvatar());
			mActivity.startActivity(allIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long press, so the row's click is not also delivered.
		client = (ClientList20) v.getTag();
		return true;
	}

	private AlertDialog.Builder builder;

	public ClientList20 client;

	/**
	 * Index 0 of R.array.delete removes the friend held in client through the host
	 * FriendListActivity; other indices do nothing.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			switch (i) {
			case 0:// 删除好友
				((FriendListActivity) mContext).friendRemove(client.getId());
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Requires client to be set. The builder is created once, and its title is reset on every call
	 * so each dialog it shows names the current friend.
	 */
	public void showLongDialog() {
		final String title = client.getNickname();
		if (builder == null) {
			builder = new AlertDialog.Builder(mContext);
			builder.setTitle(title);
			builder.setItems(R.array.delete, listener);
		}
		builder.setTitle(title);
		builder.show();
	}

	@Override
	public View getEmptyView(ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_empty, null);
		emptyTextView = (TextView) view.findViewById(R.id.textview);
		emptyTextView.setText(emptyString);
		int width = parent.getWidth();
		// Height is the parent's height minus 153dp, converted to pixels by DyhUtil.dip2px.
		int height = parent.getHeight() - DyhUtil.dip2px(mContext, 153F);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * Changes the visible placeholder text at once and keeps the string for placeholders inflated
	 * later.
	 */
	@Override
	public void setEmptyString(String emptyString) {
		if (emptyTextView != null) {
			emptyTextView.setText(emptyString);
		}
		this.emptyString = emptyString;
	}

}
