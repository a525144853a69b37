// Stand-in for the xtom.frame base library's XtomSharedPreferencesUtil: string settings kept in SharedPreferences.
package xtom.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Saves and reads string values in the app's private preferences file. */
public class XtomSharedPreferencesUtil {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("xtom_preferences", Context.MODE_PRIVATE);
	}

	public static void save(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).commit();
	}

	/** The saved value, or null if none was saved. */
	public static String get(Context context, String key) {
		return preferences(context).getString(key, null);
	}
}
