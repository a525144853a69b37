/*
 * Gives subclasses lenient JSON readers: a missing key yields an empty string or 0, a string value
 * "null" becomes empty, and getInt prints and swallows any parse failure.
 */
package com.welvatro.dyh.parsejson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析基类
 * 
 */
public class EFrameBaseEntity {

	protected String getString(JSONObject jobject, String name)
			throws JSONException {
		String result = "";
		if (jobject.has(name)) {
			result = jobject.getString(name);
			if ("null".equals(result)) {
				result = "";
			}
		}
		return result;
	}

	protected int getInt(JSONObject jobject, String name) {
		int result = 0;
		if (jobject.has(name)) {
			try {
				result = jobject.getInt(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
