/*
 * Lists group members found by a search with avatar and nickname. getView binds each row from the
 * member at its position. It gives the row's allitem view a listener that starts RongCloudChat
 * with that member's client id, nickname and avatar.
 */
package com.welvatro.dyh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudChat;
import com.welvatro.dyh.model.SearchQunZU;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;

/** Group members matching a search; a tap opens a private chat with the member. */
public class SearchQunZuChengYunActivityAdapter extends XtomAdapter {
	private ArrayList<SearchQunZU> list;

	public SearchQunZuChengYunActivityAdapter(ArrayList<SearchQunZU> list, Activity activity) {
		super(activity);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return list == null ? 0 : list.size();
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
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_qunchengyuanlist, null);
		final SearchQunZU member = list.get(position);
		ImageLoader.getInstance().displayImage(member.getAvatar(),
				(ImageView) convertView.findViewById(R.id.avatar), DyhUtil.getImageViewOptions());
		((TextView) convertView.findViewById(R.id.nickname)).setText(member.getNickname());
		// A new listener is set on every bind, holding the final member. A recycled row therefore
		// always opens a chat with the member it currently shows, not one from an earlier bind.
		convertView.findViewById(R.id.allitem).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, RongCloudChat.class);
				it.putExtra("to_client_id", member.getClient_id());
				it.putExtra("to_nickname", member.getNickname());
				it.putExtra("to_avatar", member.getAvatar());
				mContext.startActivity(it);
			}
		});
		return convertView;
	}
}
