/*
 * Opens the SQLite database dyh.db at schema version 1 and, when the file is first created, builds
 * three tables: a system settings table, a user table and a groups table. The table names are
 * protected constants so subclasses and code in this package can build queries against them.
 * onUpgrade does nothing, so raising the version number leaves the existing tables as they are.
 */
package com.welvatro.dyh.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DyhDBHelper extends SQLiteOpenHelper {
	protected static final String SYSINITINFO = "sysinfo";
	protected static final String USER = "user";
	protected static final String GROUP = "groups";
	private static final String DBNAME = "dyh.db";

	public DyhDBHelper(Context context) {
		// SQLiteOpenHelper calls onCreate only when the database file does not exist yet, and
		// calls onUpgrade when the stored version is lower than the 1 passed here.
		super(context, DBNAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 初始化系统信息表
		String sys = "sys_web_service text,sys_plugins text,android_must_update text,android_last_version text,iphone_must_update text,iphone_last_version text,sys_chat_ip text,sys_chat_port text,sys_pagesize text,sys_service_phone text,android_update_url text,iphone_update_url text,apad_update_url text,ipad_update_url text,iphone_comment_url text,msg_invite text,sys_default_avatar text,sys_default_avatarbig text";
		// The system table has an integer primary key id, and every setting is stored as a text
		// column.
		String sysSQL = "create table " + SYSINITINFO + " (id integer primary key,"
				+ sys + ")";
		db.execSQL(sysSQL);
		// 初始化用户表
		String user = "id text,username text," +
				"email text,nickname text,mobile " +
				"text,password text,paypassword text,sex " +
				"text,selfsign text," +
				"realname text,company_id text,dept_id text,worker text,sealflag text,adminflag text,viptype" +
				" text,vipenddate text," +
				"level text,score text,feeaccount text,avatar text,avatarbig text,district_name text," +
				"validflag text,devicetype text,deviceid text,chanelid text,lastlogintime " +
				"text,lastloginversion text,regdate " +
				"text,token text,companyname text,deptname text,level_name text,away_score text," +
				"friendflag text,age text";
		// The user table has no primary key: its id column is plain text, so nothing in the schema
		// blocks duplicate rows.
		String userSQL = "create table " + USER + " (" + user + ")";
		db.execSQL(userSQL);
		// 初始化群组表
		String group = "group_id text";
		// The groups table holds one text group_id per row under an integer primary key.
		String groupSQL = "create table " + GROUP + " (id integer primary key,"
				+ group + ")";
		db.execSQL(groupSQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
