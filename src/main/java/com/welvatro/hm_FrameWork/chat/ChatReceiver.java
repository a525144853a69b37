package com.welvatro.hm_FrameWork.chat;

/** Receiving side of the chat: which groups raise no notification. */
public class ChatReceiver {
	private static String noNoticeGroupIds;

	/** Comma-separated ids of muted groups, or null for none. */
	public static void setNoNoticeGroupIds(String ids) {
		noNoticeGroupIds = ids;
	}
}
