// Stand-in for the xtom.frame base library's XtomBaseUtil: file names and the app version.
package xtom.frame.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

/** Small app-wide helpers. */
public class XtomBaseUtil {

	/** A new unique file name without extension. */
	public static String getFileName() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String getAppVersionName(Context context)
			throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).versionName;
	}
}
