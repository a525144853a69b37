package com.welvatro.hm_FrameWork.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

/** Access to pro_chat_history, the local message history. */
public class ChatDBClient extends DBHelper {
	private static ChatDBClient client;

	private ChatDBClient(Context context) {
		super(context);
	}

	public static synchronized ChatDBClient get(Context context) {
		if (client == null)
			client = new ChatDBClient(context.getApplicationContext());
		return client;
	}

	/** Inserts the message, or updates the stored one with the same dxpackid. */
	public synchronized void save(ChatMessage message) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < ChatMessage.COLUMNS.length; i++)
			v.put(ChatMessage.COLUMNS[i], message.values[i]);
		String[] key = { message.getdxpackid() };
		if (getWritableDatabase().update("pro_chat_history", v, "dxpackid = ?", key) == 0)
			message.rowId = getWritableDatabase().insert("pro_chat_history", null, v);
		else
			message.rowId = rowId(key);
	}

	private long rowId(String[] key) {
		Cursor c = getReadableDatabase().rawQuery("SELECT _id FROM pro_chat_history WHERE dxpackid = ?", key);
		long id = c.moveToFirst() ? c.getLong(0) : 0;
		c.close();
		return id;
	}

	public synchronized void delete(ChatMessage message) {
		getWritableDatabase().delete("pro_chat_history", "dxpackid = ?", new String[] { message.getdxpackid() });
	}

	/**
	 * Up to limit messages of a conversation with row ids between after and before (exclusive), the newest ones,
	 * in time order; null when none. A private chat is the pair (me, peer) with no group; a group is its id.
	 */
	synchronized ArrayList<ChatMessage> select(String me, String peer, String groupId, long after, long before,
			int limit) {
		String where = groupId.isEmpty()
				? "((fromjid = ? AND tojid = ?) OR (fromjid = ? AND tojid = ?)) AND dxgroupid = ''"
				: "dxgroupid = ?";
		String[] keys = groupId.isEmpty() ? new String[] { me, peer, peer, me } : new String[] { groupId };
		String[] args = new String[keys.length + 2];
		System.arraycopy(keys, 0, args, 0, keys.length);
		args[keys.length] = String.valueOf(after);
		args[keys.length + 1] = String.valueOf(before);
		Cursor c = getReadableDatabase().rawQuery("SELECT _id, " + TextUtils.join(", ", ChatMessage.COLUMNS)
				+ " FROM pro_chat_history WHERE " + where + " AND _id > ? AND _id < ? ORDER BY _id DESC LIMIT " + limit,
				args);
		ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();
		while (c.moveToNext()) {
			String[] s = new String[ChatMessage.COLUMNS.length];
			for (int i = 0; i < s.length; i++)
				s[i] = c.getString(i + 1);
			ChatMessage m = new ChatMessage(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], s[9], s[10], s[11],
					s[12], s[13], s[14], s[15], s[16], s[17], s[18], s[19]);
			m.rowId = c.getLong(0);
			list.add(m);
		}
		c.close();
		Collections.reverse(list);
		return list.isEmpty() ? null : list;
	}
}
