package com.welvatro.hm_FrameWork.chat;

import android.content.Context;

/** Settings of the chat: the logged-in client's id. */
public class ChatConfig {
	public static String LOGIN_CID;

	public static String getLOGIN_CID(Context context) {
		return LOGIN_CID;
	}
}
