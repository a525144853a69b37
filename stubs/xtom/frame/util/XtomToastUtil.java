// Stand-in for the xtom.frame base library's XtomToastUtil: short and long toasts.
package xtom.frame.util;

import android.content.Context;
import android.widget.Toast;

/** Shows a text as a toast. */
public class XtomToastUtil {

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
