/*
 * Subclass of DyhDBHelper that adds nothing, so it opens the same dyh.db database.
 */
package com.welvatro.dyh.db;

import android.content.Context;

public class TestMyDBHelper extends DyhDBHelper {

	public TestMyDBHelper(Context context) {
		super(context);
	}

}
