/*
 * Holds no data; its constructor only logs the given JSON object, which must be non-null.
 */
package com.welvatro.dyh.nettask;

import android.util.Log;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class Re {

	public Re(JSONObject jsonObject) throws DataParseException {
		Log.d("tag",jsonObject.toString());
	}

}
