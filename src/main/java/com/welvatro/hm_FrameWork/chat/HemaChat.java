package com.welvatro.hm_FrameWork.chat;

import android.content.Context;

import com.welvatro.dyh.DyhApplication;

import io.rong.imlib.RongIMClient;

/** The logged-in user's chat, carried by the IM service: logs in with the user's token and hands each received message to ChatReceiver. */
public class HemaChat {
	private final Context context;

	private HemaChat(Context context) {
		this.context = context;
	}

	/** context: the screen that shows the dialog when the account has signed in elsewhere. */
	public static HemaChat getInstance(Context context) {
		return new HemaChat(context);
	}

	public void init() {
		RongIMClient.init(context);
		RongIMClient.setOnReceiveMessageListener((message, left) -> {
			ChatReceiver.receive(message);
			return false;
		});
		RongIMClient.connect(DyhApplication.getInstance().getUser().getToken(), new ChatConnectionListener(context));
	}
}
