package com.welvatro.hm_FrameWork;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.emoji.ParseEmojiMsgUtil;

import xtom.frame.util.XtomBaseUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;

/** App-wide helpers: third-party sign-in flag, version check, message text with faces. */
public class HemaUtil {

	/** Remembers whether the signed-in user came through a third-party account. */
	public static void setThirdSave(Context context, boolean thirdSave) {
		XtomSharedPreferencesUtil.save(context, "thirdsave", String.valueOf(thirdSave));
	}

	public static boolean isThirdSave(Context context) {
		return "true".equals(XtomSharedPreferencesUtil.get(context, "thirdsave"));
	}

	/** This app's version name, in the form the server reports versions. */
	public static String getAppVersionForSever(Context context) {
		try {
			return XtomBaseUtil.getAppVersionName(context);
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}

	/** True when the dotted version server is newer than current, e.g. 1.2.10 is newer than 1.2.9. */
	public static boolean isNeedUpDate(String current, String server) {
		if (server == null || server.length() == 0)
			return false;
		String[] c = current.split("\\.");
		String[] s = server.split("\\.");
		for (int i = 0; i < Math.max(c.length, s.length); i++) {
			int a = i < c.length ? number(c[i]) : 0;
			int b = i < s.length ? number(s[i]) : 0;
			if (a != b)
				return b > a;
		}
		return false;
	}

	private static int number(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Shows a message whose face codes (e.g. [微笑]) are drawn as faces. */
	public static void SetMessageTextView(Context context, TextView textView,
			String content) {
		textView.setText(ParseEmojiMsgUtil.toSpannable(content));
	}
}
