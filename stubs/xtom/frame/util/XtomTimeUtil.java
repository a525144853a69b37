// Stand-in for the xtom.frame base library's XtomTimeUtil: formats times.
package xtom.frame.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats the current time and server times ("yyyy-MM-dd HH:mm:ss") with a given pattern. */
public class XtomTimeUtil {

	/** The server time in the pattern, or the time unchanged if it does not parse. */
	public static String TransTime(String time, String pattern) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault()).parse(time);
			return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
		} catch (ParseException e) {
			return time;
		}
	}

	public static String getCurrentTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}
}
