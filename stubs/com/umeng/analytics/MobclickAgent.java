// Stand-in for Umeng's analytics agent: events are dropped.
package com.umeng.analytics;

import android.content.Context;

/** Analytics events; the stand-in records nothing. */
public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}
}
