// Stand-in for the xtom.frame base library's XtomObject.
package xtom.frame;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/** Base of models and helpers: JSON field readers, an empty-text check and logging. */
public class XtomObject {

	/** The value of name as text; null when the key is missing or JSON null. */
	protected String get(JSONObject jsonObject, String name)
			throws JSONException {
		return jsonObject.isNull(name) ? null : jsonObject.getString(name);
	}

	/** The value of name as a number; 0 when the key is missing or JSON null. */
	protected int getInt(JSONObject jsonObject, String name)
			throws JSONException {
		return jsonObject.isNull(name) ? 0 : jsonObject.getInt(name);
	}

	protected boolean isNull(String str) {
		return isEmpty(str);
	}

	static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	static void log(int priority, Object who, String msg) {
		Log.println(priority, who.getClass().getSimpleName(), String.valueOf(msg));
	}

	protected void log_d(String msg) {
		log(Log.DEBUG, this, msg);
	}

	protected void log_i(String msg) {
		log(Log.INFO, this, msg);
	}

	protected void log_w(String msg) {
		log(Log.WARN, this, msg);
	}

}
