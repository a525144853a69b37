// Stand-in for the xtom.frame base library's XtomWindowSize: the screen size in pixels.
package xtom.frame.util;

import android.content.Context;

/** Screen width and height in pixels. */
public class XtomWindowSize {

	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
