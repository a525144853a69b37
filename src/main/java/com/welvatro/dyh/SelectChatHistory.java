/*
 * Finds the contacts with the most chat records and returns each one's name, avatar and id. One
 * shared instance is built lazily by get and dropped by realse. select locks on an instance object
 * and runs one SQL join.
 */
package com.welvatro.dyh;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvatro.hm_FrameWork.chat.DBHelper;

import java.util.ArrayList;

/** 查询聊天次数最多的联系人 */
public class SelectChatHistory extends DBHelper {

	private static SelectChatHistory mClient;
	private Object obj = new Object();
	private static final String TABLE = "first_page_count";

	private SelectChatHistory(Context context) {
		super(context);
	}

	public static SelectChatHistory get(Context context) {
		if (mClient == null) {
			mClient = new SelectChatHistory(context);
		}
		return mClient;
	}

	public static void realse() {
		mClient = null;
	}
	
	

	/**
	 * 查
	 * 
	 * @return ArrayList<ChatHistory>，无记录时为null
	 */
	public ArrayList<ChatHistory> select() {
		synchronized (obj) {
			// The subquery counts pro_chat_history rows per tonickname and keeps the ten largest
			// counts; the join keeps first_page_count rows whose name matches one of them.
			String cha = "select  distinct( s.dxclientname),s.[dxclientavatar], s.[dxclientid] from "
					+ TABLE
					+ " s ,"
					+ "(select p.[tonickname] name ,count(1) num from pro_chat_history p group by p.[tonickname] order by num desc limit 10) a where s.[dxclientname] =  a.name";
			SQLiteDatabase db = this.getWritableDatabase();
			// Stays null when the query returns no rows.
			ArrayList<ChatHistory> counts = null;
			Cursor cursor = db.rawQuery(cha, null);
			if (cursor != null && cursor.getCount() > 0) {
				counts = new ArrayList<ChatHistory>();
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					ChatHistory count = new ChatHistory(cursor.getString(0),cursor.getString(1), cursor.getString(2));
					counts.add(count);
					cursor.moveToNext();
				}
			}
			cursor.close();
			db.close();
			return counts;
		}
	}
}
