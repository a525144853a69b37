// Stand-in for the xtom.frame base library's XtomActivityManager.
package xtom.frame;

import android.app.Activity;

import java.util.ArrayList;

/** Keeps the open activities so that all of them can be closed at once. */
public class XtomActivityManager {
	private static final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static void add(Activity activity) {
		activities.add(activity);
	}

	public static void remove(Activity activity) {
		activities.remove(activity);
	}

	public static void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
