package com.welvatro.dyh.db;

import android.content.Context;

/** Reads and writes the user table of dyh.db. */
public class UserDBHelper extends DyhDBHelper {

	public UserDBHelper(Context context) {
		super(context);
	}

	/** Deletes every stored user. */
	public void clear() {
		getWritableDatabase().delete(USER, null, null);
	}
}
