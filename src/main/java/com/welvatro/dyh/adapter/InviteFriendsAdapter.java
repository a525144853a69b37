/*
 * Shows a list of Client records as invite rows with an avatar, nickname, age with a sex icon,
 * level image, district, online flag and checkbox. getView inflates a fresh row on every call,
 * finds its views with findView1 and fills them with setData1; an empty list yields a single row
 * from the inherited getEmptyView. Each checkbox writes its state back into its Client and calls
 * setBg on the hosting InviteFriendsActivity. Tapping an avatar opens ClientInfoActivity for that
 * client.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.InviteFriendsActivity;
import com.welvatro.dyh.activity.MyFishingActivity;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.view.XtomListView;

public class InviteFriendsAdapter extends HemaAdapter implements View.OnClickListener, View.OnLongClickListener {
	public ArrayList<Client> clients;
	private Context mContext;
	private XtomListView listView;
	private Client client;
	private User user;

	public InviteFriendsAdapter(Context context, ArrayList<Client> clients, XtomListView listView) {
		super(context);
		this.clients = clients;
		mContext = context;
		this.listView = listView;
		user = DyhApplication.getInstance().getUser();

	}

	@Override
	public int getCount() {
		// An empty list still reports one row, which getView fills with the empty view.
		return clients.size() == 0 ? 1 : clients.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (clients.size() == 0) {
			return getEmptyView(parent);
		}
		ViewHolder1 holder;
		// convertView is ignored and a new row is inflated each time, so no view state carries
		// over between rows.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_invite_friend, null);
		holder = new ViewHolder1();
		findView1(convertView, holder);
		setData1(position, holder);
		return convertView;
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
		holder.checkbox = (CheckBox) view.findViewById(R.id.checkbox);
	}

	private void setData1(final int position, ViewHolder1 holder) {
		Client client = clients.get(position);
		// The top view appears only above the first row.
		if (position == 0) {
			holder.top.setVisibility(View.VISIBLE);
		} else {
			holder.top.setVisibility(View.GONE);
		}
		// A path that does not parse as a URL falls back to the default_type image; otherwise a
		// DyhImageTask rounded by 100 px is queued on the list view for this position.
		try {
			String path = client.getAvatar();
			URL url = new URL(path);
			DyhImageTask task = new DyhImageTask(holder.avatar, url, mContext);
			task.setRound(true);
			task.setRoundPx(100);
			listView.addTask(position, 0, task);
		} catch (MalformedURLException e) {
			holder.avatar.setImageResource(R.drawable.default_type);
		}
		holder.nickname.setText(client.getNickname());
		holder.age.setText(client.getAge());
		Drawable drawable;
		// Any sex other than 女, null included, gets the male icon.
		if ("女".equals(client.getSex())) {
			drawable = mContext.getResources().getDrawable(R.drawable.female);
		} else {
			drawable = mContext.getResources().getDrawable(R.drawable.male);
		}
		// setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
		// size first; without this the icon would have zero size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		holder.age.setCompoundDrawables(drawable, null, null, null);
		holder.level.setImageResource(DyhUtil.getLevelImage(client.getScore()));
		holder.location.setText(client.getDistrict_name());
		// Only an online flag of "1" shows the marker.
		if ("1".equals(client.getOnlineflag())) {
			holder.onlineflag.setVisibility(View.VISIBLE);
		} else {
			holder.onlineflag.setVisibility(View.GONE);
		}
		// The checked state is applied before the listener is attached, so on this freshly
		// inflated row the change fires no listener and does not call setBg.
		if (client.isChecked()) {
			holder.checkbox.setChecked(true);
		} else {
			holder.checkbox.setChecked(false);
		}
		// The Client is stored on the tag so that the shared listener knows which record to
		// update.
		holder.checkbox.setTag(client);
		holder.checkbox.setOnCheckedChangeListener(oncheckedChangeListener);

		holder.avatar.setOnClickListener(this);
		// The client goes under the R.id.TAG key, which is where onClick reads it back.
		holder.avatar.setTag(R.id.TAG, client);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id: the avatar case opens ClientInfoActivity with the tagged client's
		// id, and the top_diaochang case opens MyFishingActivity.
		int id = v.getId();
		switch (id) {
		case R.id.top_diaochang:
			Intent tIntent = new Intent(mContext, MyFishingActivity.class);
			mContext.startActivity(tIntent);
			break;
		case R.id.avatar:
			client = (Client) v.getTag(R.id.TAG);

			Intent aIntent = new Intent(mContext, ClientInfoActivity.class);
			aIntent.putExtra("id", client.getClient_id());
			mContext.startActivity(aIntent);

			break;
		}

	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves long presses unconsumed.
		return false;
	}

	private static class ViewHolder1 {
		View allitem, top;
		ImageView avatar, level;
		TextView nickname, age, location, onlineflag;
		CheckBox checkbox;
	}
	
	/**
	 * One listener is shared by every row; its cast requires the adapter's context to be an
	 * InviteFriendsActivity, or the first toggle throws a ClassCastException.
	 */
	private CompoundButton.OnCheckedChangeListener oncheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			Client client = (Client)buttonView.getTag();
			client.setChecked(isChecked);
			((InviteFriendsActivity)mContext).setBg();
		}
	};
}
