package com.welvatro.hm_FrameWork.chat;

import java.util.UUID;

/** Chat helpers. */
public class ChatFunction {
	/** A new unique message id (dxpackid). */
	public static String getPackIdStr() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
