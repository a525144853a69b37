package com.welvatro.hm_FrameWork.chat;

import android.content.Context;

/** Settings of the chat: the logged-in client's id, the chat server's address, port and password, the notice sound. */
public class ChatConfig {
	public static String LOGIN_CID;
	public static String SERVER_IP;
	public static int SERVER_PORT;
	public static String LOGIN_PWD;
	public static int noticeringid;

	public static String getLOGIN_CID(Context context) {
		return LOGIN_CID;
	}
}
