/*
 * Creates the local chat database file at schema version 1 with its two tables; the unread-count
 * client extends this open helper and uses the same database.
 */
package com.welvatro.hm_FrameWork.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/** The local chat database: message history (pro_chat_history) and per-conversation unread counts (first_page_count). */
public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		super(context, "hemachat.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// After the row id comes one TEXT column for each name in ChatMessage.COLUMNS, so names a
		// and b give "_id INTEGER PRIMARY KEY AUTOINCREMENT, a TEXT, b TEXT".
		db.execSQL("CREATE TABLE pro_chat_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ TextUtils.join(" TEXT, ", ChatMessage.COLUMNS) + " TEXT)");
		db.execSQL("CREATE TABLE first_page_count (dxclientid TEXT, dxclientname TEXT, dxclientavatar TEXT,"
				+ " dxgroupid TEXT, count TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
