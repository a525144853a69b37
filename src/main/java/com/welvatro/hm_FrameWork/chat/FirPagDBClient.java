package com.welvatro.hm_FrameWork.chat;

import android.content.Context;

/** Access to first_page_count, the unread count of each conversation. */
public class FirPagDBClient extends DBHelper {
	private static FirPagDBClient client;

	private FirPagDBClient(Context context) {
		super(context);
	}

	public static synchronized FirPagDBClient get(Context context) {
		if (client == null)
			client = new FirPagDBClient(context.getApplicationContext());
		return client;
	}

	/** Sets the count of a private chat (groupId empty) or of a group to 0. */
	public synchronized void clearCount(String clientId, String groupId) {
		if (groupId.isEmpty())
			getWritableDatabase().execSQL("UPDATE first_page_count SET count = '0' WHERE dxclientid = ?"
					+ " AND (dxgroupid IS NULL OR dxgroupid IN ('', '0'))", new Object[] { clientId });
		else
			getWritableDatabase().execSQL("UPDATE first_page_count SET count = '0' WHERE dxgroupid = ?",
					new Object[] { groupId });
	}
}
