/*
 * Lists blacklisted clients with avatar and nickname, and in edit mode shows a remove button on
 * each row. The activity switches modes through setEdit. A tap on a remove button stores that
 * row's client in the public client field and calls the activity's dataRemove with the client's
 * id. The client therefore remains readable after the call.
 */
package com.welvatro.dyh.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.BlackListActivity;
import com.welvatro.dyh.model.Client;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.util.ArrayList;

/** Blacklisted people; in edit mode each row offers removal from the blacklist. */
public class BlackListAdapter extends HemaAdapter implements View.OnClickListener {
	private BlackListActivity activity;
	private ArrayList<Client> clients;
	private boolean isEdit;
	/** The entry whose removal was last requested. */
	public Client client;

	public BlackListAdapter(BlackListActivity activity, ArrayList<Client> clients) {
		super(activity);
		this.activity = activity;
		this.clients = clients;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	@Override
	public int getCount() {
		// A null or empty list yields a single row, which getView fills with the empty view.
		return isEmpty() ? 1 : clients.size();
	}

	@Override
	public boolean isEmpty() {
		return clients == null || clients.size() == 0;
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
		// Reused views lacking the holder tag are inflated anew. The holder array order is avatar,
		// nickname, remove, and the indexes below depend on it.
		if (convertView == null || convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_blacklist, null);
			convertView.setTag(R.id.TAG_VIEWHOLDER, new View[] { convertView.findViewById(R.id.avatar),
					convertView.findViewById(R.id.nickname), convertView.findViewById(R.id.remove) });
		}
		View[] holder = (View[]) convertView.getTag(R.id.TAG_VIEWHOLDER);
		Client c = clients.get(position);
		ImageLoader.getInstance().displayImage(c.getAvatar(), (ImageView) holder[0], DyhUtil.getImageViewOptions());
		((TextView) holder[1]).setText(c.getNickname());
		// Visibility is set on every bind so recycled rows follow the current mode. setEdit itself
		// redraws nothing, so a change shows only once the list is redrawn.
		holder[2].setVisibility(isEdit ? View.VISIBLE : View.GONE);
		// The client is carried on the button's tag, so the shared onClick knows which row was
		// tapped.
		holder[2].setTag(R.id.TAG, c);
		holder[2].setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		client = (Client) v.getTag(R.id.TAG);
		activity.dataRemove(client.getId());
	}
}
