/*
 * Lists contact search hits for SearchNewsActivity in listitem_chatlist1 rows and opens the
 * matching chat screen on tap. Each ContactSearch supplies a name, a content line, an avatar URL,
 * an id and a type. getView binds the first three, and the click listener uses the type to choose
 * between one-to-one and group chat. It extends BaseAdapter directly, so an empty list gets no
 * placeholder row.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudChat;
import com.welvatro.dyh.RongCloudGroupChat;
import com.welvatro.dyh.SearchNewsActivity;
import com.welvatro.dyh.db.GroupDBHelper;
import com.welvatro.dyh.fragment.ContactFragment;
import com.welvatro.dyh.model.ContactSearch;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.chat.FirPagCount;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;

public class SearchNewsAdapter extends BaseAdapter {

	private String emptyString = "列表为空";
	private TextView emptyTextView;
	private ArrayList<FirPagCount> counts;
	private GroupDBHelper dbHelper;
	private User user;
	private XtomListView listView;
	private ContactFragment fragment;
	private int unreadCount;
	ArrayList<ContactSearch> contactSearchs;
	SearchNewsActivity sna;
	BitmapUtils bitmapUtils;

	/**
	 * The list must be non-null, because it is logged with toString here and sized in getCount.
	 * Avatars load through xUtils BitmapUtils with its default settings.
	 */
	public SearchNewsAdapter(ArrayList<ContactSearch> contactSearchs,
			SearchNewsActivity sna) {
		this.contactSearchs = contactSearchs;
		this.sna = sna;
		Log.d("1234", contactSearchs.toString());
		bitmapUtils = new BitmapUtils(sna);
	}

	@Override
	public int getCount() {
		int size = contactSearchs.size();
		return size;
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
	 * Sets the text at once when an empty-state view exists, and stores it either way.
	 */
	public void setEmptyString(String emptyString) {
		if (emptyTextView != null) {
			emptyTextView.setText(emptyString);
		}
		this.emptyString = emptyString;
	}

	private static class ViewHolder1 {
		ImageView avatar;
		TextView nickname;
		TextView count;
		TextView content;
		TextView regdate;
		View view;
		View top;
		View bottom;
		View bottom_padding;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows recycle through the plain view tag; the nickname, content, avatar and click
		// listener are bound again each time.
		ViewHolder1 holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(sna).inflate(
					R.layout.listitem_chatlist1, null);
			holder = new ViewHolder1();
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.regdate = (TextView) convertView.findViewById(R.id.regdate);
			holder.view = convertView.findViewById(R.id.allitem1);
			holder.top = convertView.findViewById(R.id.top);
			holder.bottom = convertView.findViewById(R.id.bottom);
			holder.bottom_padding = convertView
					.findViewById(R.id.bottom_padding);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder1) convertView.getTag();
		}
		// The row's values are copied into finals so the anonymous listener captures them for this
		// row rather than reading the list later.
		final ContactSearch contactSearch = contactSearchs.get(position);
		final String name = contactSearch.getName();
		final String content = contactSearch.getContent();
		final String type = contactSearch.getType();
		final String id = contactSearch.getId();
		final String avatar = contactSearch.getAvatar();
		holder.nickname.setText(name);
		holder.content.setText(content);
		bitmapUtils.display(holder.avatar, avatar);
		holder.view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A type of "private" opens RongCloudChat and "group" opens RongCloudGroupChat,
				// both with the same to_client_id, to_nickname and to_avatar extras; the group
				// intent also carries xianshi set to noshow. Any other type does nothing, and a
				// null type throws, so the type must be set.
				if (type.equals("private")) {
					Intent allIntent = new Intent(sna, RongCloudChat.class);
					allIntent.putExtra("to_client_id", id);
					allIntent.putExtra("to_nickname", name);
					allIntent.putExtra("to_avatar", avatar);
					sna.startActivity(allIntent);

				} else if (type.equals("group")) {
					Intent allIntent = new Intent(sna, RongCloudGroupChat.class);
					allIntent.putExtra("to_client_id", id);
					allIntent.putExtra("to_nickname", name);
					allIntent.putExtra("to_avatar", avatar);
					allIntent.putExtra("xianshi", "noshow");
					sna.startActivity(allIntent);
				}
			}
		});
		return convertView;
	}

}
