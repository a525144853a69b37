// Stand-in for the xtom.frame base library's XtomFileUtil: the app's cache and temp folders.
package xtom.frame.util;

import android.content.Context;

import java.io.File;

/** Paths of the app's cache folder and of its temp folder. */
public class XtomFileUtil {

	/** The cache folder, without a trailing separator. */
	public static String getCacheDir(Context context) {
		return context.getCacheDir().getPath();
	}

	/** The temp folder inside the cache folder, created if missing, with a trailing separator. */
	public static String getTempFileDir(Context context) {
		File dir = new File(getCacheDir(context), "temp");
		dir.mkdirs();
		return dir.getPath() + File.separator;
	}
}
