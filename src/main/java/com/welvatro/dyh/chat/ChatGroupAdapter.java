package com.welvatro.dyh.chat;

import android.view.View;

import com.welvatro.dyh.R;
import com.welvatro.hm_FrameWork.chat.ChatMessage;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;

/** Group chat messages: the private chat rows, with resending through the group screen. */
public class ChatGroupAdapter extends ChatPrivateAdapter {

	public ChatGroupAdapter(ChatGroupActivity activity, View rootView, ArrayList<ChatMessage> messages,
			XtomListView listView) {
		super(activity, rootView, messages, listView);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.failed)
			((ChatGroupActivity) mContext).sendAgain((ChatMessage) v.getTag());
		else
			super.onClick(v);
	}
}
