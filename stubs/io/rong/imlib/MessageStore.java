// Stand-in for the RongCloud IM SDK's local message database: one SQLite file per user.
package io.rong.imlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.Message.SentStatus;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Messages and conversation list of one user. */
class MessageStore extends SQLiteOpenHelper {
	private static final String COLUMNS = "_id, type, target, sender, object, content, status, read, sent, received";

	final String userId;

	MessageStore(Context context, String userId) {
		super(context, "rongim_" + userId + ".db", null, 1);
		this.userId = userId;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, type TEXT, target TEXT,"
				+ " sender TEXT, object TEXT, content TEXT, status TEXT, read INTEGER, sent INTEGER, received INTEGER)");
		db.execSQL("CREATE TABLE conversation (type TEXT, target TEXT, PRIMARY KEY (type, target))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	static MessageContent decode(String objectName, String content) throws JSONException {
		JSONObject json = new JSONObject(content);
		switch (objectName) {
		case "RC:ImgMsg":
			return new ImageMessage(json);
		case "RC:VcMsg":
			return new VoiceMessage(json);
		case "RC:LBSMsg":
			return new LocationMessage(json);
		default:
			return new TextMessage(json);
		}
	}

	synchronized Message insert(long uid, ConversationType type, String target, String sender, String objectName,
			String content, SentStatus status, long sent) throws JSONException {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues v = new ContentValues();
		v.put("uid", uid);
		v.put("type", type.name());
		v.put("target", target);
		v.put("sender", sender);
		v.put("object", objectName);
		v.put("content", content);
		v.put("status", status.name());
		v.put("read", userId.equals(sender) ? 1 : 0);
		v.put("sent", sent);
		v.put("received", System.currentTimeMillis());
		long id = db.insert("message", null, v);
		db.execSQL("INSERT OR IGNORE INTO conversation (type, target) VALUES (?, ?)", new Object[] { type.name(), target });
		return query("_id = ?", new String[] { String.valueOf(id) }, 1).get(0);
	}

	synchronized void update(int id, long uid, String content, SentStatus status) {
		ContentValues v = new ContentValues();
		v.put("uid", uid);
		v.put("content", content);
		v.put("status", status.name());
		getWritableDatabase().update("message", v, "_id = ?", new String[] { String.valueOf(id) });
	}

	/** The newest count messages with _id below before (all when before is 0), newest first; null when none. */
	synchronized List<Message> page(ConversationType type, String target, int before, int count) {
		String b = String.valueOf(before > 0 ? before : Integer.MAX_VALUE);
		return query("type = ? AND target = ? AND _id < ?", new String[] { type.name(), target, b }, count);
	}

	private List<Message> query(String where, String[] args, int count) {
		Cursor c = getReadableDatabase().query("message", COLUMNS.split(", "), where, args, null, null, "_id DESC",
				String.valueOf(count));
		List<Message> list = new ArrayList<Message>();
		while (c.moveToNext()) {
			try {
				list.add(new Message(c.getInt(0), ConversationType.valueOf(c.getString(1)), c.getString(2),
						c.getString(3), decode(c.getString(4), c.getString(5)), SentStatus.valueOf(c.getString(6)),
						c.getInt(7) == 1, c.getLong(8), c.getLong(9)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		c.close();
		return list.isEmpty() ? null : list;
	}

	synchronized List<Conversation> conversations() {
		List<Conversation> list = new ArrayList<Conversation>();
		Cursor c = getReadableDatabase().rawQuery("SELECT m.type, m.target, MAX(m._id),"
				+ " SUM(CASE WHEN m.read = 0 THEN 1 ELSE 0 END) FROM message m JOIN conversation v"
				+ " ON m.type = v.type AND m.target = v.target GROUP BY m.type, m.target ORDER BY 3 DESC", null);
		while (c.moveToNext()) {
			List<Message> latest = query("_id = ?", new String[] { c.getString(2) }, 1);
			if (latest != null) {
				list.add(new Conversation(latest.get(0), c.getInt(3)));
			}
		}
		c.close();
		return list;
	}

	synchronized void markRead(ConversationType type, String target) {
		getWritableDatabase().execSQL("UPDATE message SET read = 1 WHERE type = ? AND target = ?",
				new Object[] { type.name(), target });
	}

	synchronized void removeConversation(ConversationType type, String target) {
		getWritableDatabase().delete("conversation", "type = ? AND target = ?", new String[] { type.name(), target });
	}

	synchronized void clear(ConversationType type, String target) {
		getWritableDatabase().delete("message", "type = ? AND target = ?", new String[] { type.name(), target });
	}

	synchronized void delete(int[] ids) {
		for (int id : ids) {
			getWritableDatabase().delete("message", "_id = ?", new String[] { String.valueOf(id) });
		}
	}

	/** Server id of the newest message received from others, the poll cursor after a restart. */
	synchronized long lastReceived() {
		Cursor c = getReadableDatabase().rawQuery("SELECT MAX(uid) FROM message WHERE sender <> ?",
				new String[] { userId });
		long uid = c.moveToFirst() ? c.getLong(0) : 0;
		c.close();
		return uid;
	}
}
