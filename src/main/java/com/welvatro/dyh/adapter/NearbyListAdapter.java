/*
 * Fills a nearby-people list where each row shows a client's avatar, nickname, age with a sex
 * icon, distance and level, plus a friend-add button. Rows are reused through a holder stored
 * under TAG_VIEWHOLDER, and setData rebinds every field for the current client. Tapping an avatar
 * opens that client's info page. Tapping the add button stores the client in the public field and
 * shows a confirmation dialog. Confirming either calls the hosting SearchResultActivity or sends
 * the request through the network worker, depending on keytype.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhNetWorker;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.SearchResultActivity;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.view.XtomListView;

public class NearbyListAdapter extends HemaAdapter implements View.OnClickListener {

	private ArrayList<Client> clients;
	private XtomListView listView;
	private User user;
	private DyhNetWorker netWorker;
	/**
	 * The value "1" shows the empty spacer above the first row. The value "2" routes friend
	 * requests to SearchResultActivity, and any other value uses the network worker.
	 */
	private String keytype;
	/**
	 * onClick sets this before showing the dialog, and the dialog's confirm handler reads it, so
	 * it must still hold the tapped client when confirm is pressed.
	 */
	public Client client;
	/**
	 * Built lazily on first use and reused for every later request.
	 */
	private HemaButtonDialog operateDialog;

	public NearbyListAdapter(Context context, ArrayList<Client> clients,
			XtomListView listView, DyhNetWorker netWorker, String keytype) {
		super(context);
		this.clients = clients;
		this.listView = listView;
		this.netWorker = netWorker;
		this.keytype = keytype;
		// Read once here, and its token is sent with network friend requests.
		user = DyhApplication.getInstance().getUser();
	}

	@Override
	public int getCount() {
		int size = clients == null ? 0 : clients.size();
		// A null or empty list gives 1 row for the empty view, while 4 clients gives 4.
		return size == 0 ? 1 : clients.size();
	}

	@Override
	public boolean isEmpty() {
		int size = clients == null ? 0 : clients.size();
		return size == 0;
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
			return getEmptyView(parent);
		}
		ViewHolder holder;
		// A recycled view is reused only if it carries this adapter's holder; any other view is
		// replaced by a fresh inflation.
		if (convertView == null
				|| convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_nearby, null);
			holder = new ViewHolder();
			findView(convertView, holder);
			convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
		}
		Client client = clients.get(position);
		setData(position, holder, client);
		return convertView;
	}

	private void setData(int position, ViewHolder holder, Client client) {
		// Only the first row shows the top part, and it adds the empty spacer only when keytype is
		// "1".
		if (position == 0) {
			holder.top.setVisibility(View.VISIBLE);
			if ("1".equals(keytype)) {
				holder.empty.setVisibility(View.VISIBLE);
			} else {
				holder.empty.setVisibility(View.GONE);
			}
		} else {
			holder.top.setVisibility(View.GONE);
			holder.empty.setVisibility(View.GONE);
		}
		// The last row shows the bottom part in place of bottom padding. A one-client list shows
		// both top and bottom on row 0.
		if (position == clients.size() - 1) {
			holder.bottom.setVisibility(View.VISIBLE);
			holder.bottom_padding.setVisibility(View.GONE);
		} else {
			holder.bottom.setVisibility(View.GONE);
			holder.bottom_padding.setVisibility(View.VISIBLE);
		}
		holder.nickname.setText(client.getNickname());
		try {
			String path = client.getAvatar();
			URL url = new URL(path);
			DyhImageTask task = new DyhImageTask(holder.avatar, url, mContext);
			task.setRound(true);
			task.setRoundPx(100f);
			// The task is queued on the list view with this row's position and index 0 rather than
			// loaded at once.
			listView.addTask(position, 0, task);
		} catch (MalformedURLException e) {
			holder.avatar.setImageResource(R.drawable.default_type);
		}
		holder.age.setText(client.getAge());
		Drawable drawable;
		// Only "女" picks the female icon; any other value, including null, picks the male icon.
		if ("女".equals(client.getSex())) {
			drawable = mContext.getResources().getDrawable(
					R.drawable.female);
		} else {
			drawable = mContext.getResources().getDrawable(
					R.drawable.male);
		}
		// setCompoundDrawables draws only within the bounds already set, so the drawable is sized
		// to its minimum dimensions first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		holder.age.setCompoundDrawables(drawable, null, null, null);
		holder.location.setText(client.getDistance());
		holder.level.setImageResource(DyhUtil.getLevelImage(client
				.getScore()));
		// The avatar stores its client under R.id.TAG and the add button uses the plain tag;
		// onClick reads each one the same way it was stored.
		holder.avatar.setOnClickListener(this);
		holder.avatar.setTag(R.id.TAG, client);

		holder.friend_add.setOnClickListener(this);
		holder.friend_add.setTag(client);
	}

	private void findView(View view, ViewHolder holder) {
		holder.empty = view.findViewById(R.id.empty);
		holder.top = view.findViewById(R.id.top);
		holder.avatar = (ImageView) view.findViewById(R.id.avatar);
		holder.nickname = (TextView) view.findViewById(R.id.nickname);
		holder.age = (TextView) view.findViewById(R.id.age);
		holder.level = (ImageView) view.findViewById(R.id.level);
		holder.location = (TextView) view.findViewById(R.id.location);
		holder.friend_add = (ImageView) view.findViewById(R.id.friend_add);
		holder.bottom_padding = view.findViewById(R.id.bottom_padding);
		holder.bottom = view.findViewById(R.id.bottom);
	}

	private static class ViewHolder {
		View empty, top, bottom;
		View bottom_padding;
		ImageView avatar;
		TextView nickname;
		TextView age;
		ImageView level;
		TextView location;
		ImageView friend_add;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatar:
			client = (Client) v.getTag(R.id.TAG);
			Intent aIntent = new Intent(mContext, ClientInfoActivity.class);
			aIntent.putExtra("id", client.getClient_id());
			mContext.startActivity(aIntent);
			break;

		case R.id.friend_add:
			client = (Client) v.getTag();
			showOperateDialog();
			break;
		}
	}

	private void showOperateDialog() {
		// Only the first call builds the dialog, but the text is reset on every call because
		// client may have changed.
		if (operateDialog == null) {
			operateDialog = new HemaButtonDialog(mContext);
			operateDialog.setRightButtonTextColor(mContext.getResources()
					.getColor(R.color.login_n));
			operateDialog.setText("确定要添加" + client.getNickname() + "为好友？");
			operateDialog.setLeftButtonText("取消");
			operateDialog.setRightButtonText("确定");
			operateDialog.setButtonListener(new ButtonLogoutListener());
		}
		operateDialog.setText("确定要添加" + client.getNickname() + "为好友？");
		operateDialog.show();
	}

	private class ButtonLogoutListener implements HemaButtonDialog.OnButtonListener {

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
			// For keytype "2" the context must be a SearchResultActivity, since it is cast and
			// asked to add the friend. Otherwise the request goes out with the user's token, the
			// client id and "2".
			if (keytype.equals("2")) {
				((SearchResultActivity) mContext)
						.friendAdd(client.getClient_id());
			} else {
				// 使用网络请求添加好友
				netWorker.friendAdd(user.getToken(), client.getClient_id(), "2");
			}
		}
	}

}
