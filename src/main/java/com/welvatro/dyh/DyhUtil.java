/*
 * Static helpers for an Android app. They load images with a shared placeholder and turn
 * "yyyy-MM-dd HH:mm:ss" timestamps into display strings relative to the current clock. They also
 * convert between dp, sp and px, map a numeric score to one of twenty levels or level drawables,
 * compute great-circle distance, pick weather icons by code, and wrap reply text in HTML font
 * tags. The methods are independent and share no mutable state, and each date helper builds its
 * own SimpleDateFormat on every call.
 */
package com.welvatro.dyh;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.welvatro.dyh.model.Reply;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import xtom.frame.XtomActivityManager;
import xtom.frame.util.XtomBaseUtil;
import xtom.frame.util.XtomTimeUtil;

public class DyhUtil {
	/**
	 * Earth radius in kilometres, so GetDistance returns kilometres.
	 */
	private static double EARTH_RADIUS = 6378.137;

	/**
	 * 为图片控件显示图片
	 *
	 * @param context
	 * @param imgurl
	 */
	public static final void setImageOnImageVIew(Context context,
	                                             ImageView view, String imgurl) {
		// A new BitmapUtils is built on each call, and the same drawable is shown while loading
		// and after a failed load.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		// 加载过程中的默认缺省图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.diaochangmoren);
		// 加载失败的默认缺省图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.diaochangmoren);

		bitmapUtils.display(view, imgurl);
	}

	// 通过universalloader框架显示图片
	public static final DisplayImageOptions getImageViewOptions() {
		// RGB_565 stores two bytes per pixel with no alpha channel, half of ARGB_8888, and images
		// are cached both in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.diaochangmoren)
				.showImageOnFail(R.drawable.diaochangmoren)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}

	// 获取当前应用软件的版本号
	public static final String getAppVersion(Context context) {
		// This default is returned only when the version name lookup throws NameNotFoundException.
		String version = "1.0.0";
		try {
			version = XtomBaseUtil.getAppVersionName(context);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	// 退出
	public static void exit(Context context) {
		XtomActivityManager.finishAll();
	}

	/**
	 * Reformats a "yyyy-MM-dd HH:mm:ss" string as "yyyy.MM.dd HH:mm" and drops the seconds, so
	 * 09:05:42 becomes 09:05; returns null when parsing fails.
	 */
	public static final String transT(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		String s = null;
		try {
			date = sdf.parse(time);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd HH:mm");
			s = sdf1.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Gives the same output as the one-argument form but expects input without seconds
	 * ("yyyy-MM-dd HH:mm"), and returns null on a parse failure.
	 */
	public static final String transT(String time, String str) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date;
		String s = null;
		try {
			date = sdf.parse(time);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd HH:mm");
			s = sdf1.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 判断博客是否是今日博客
	 *
	 * @param time
	 * @return
	 */
	public static Boolean isTodayBlog(String time) {
		// DateFormat.parse(String) ignores trailing text, so a full timestamp also parses here.
		// Formatting the parsed date again normalises it, so single-digit months or days still
		// match today's zero-padded string from XtomTimeUtil. Unparsable input returns false.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date parse = null;
		try {
			parse = sdf.parse(time);
			Log.d("parse", parse.toString());
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		String format = sdf.format(parse);
		String current = XtomTimeUtil.getCurrentTime("yyyy-MM-dd");
		Log.d("format", format);
		Log.d("current", current);
		if (format.equals(current)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds a relative label for a "yyyy-MM-dd HH:mm:ss" timestamp: one minute or less gives
	 * "刚刚", up to 60 minutes gives "N分钟前", an older time on the same calendar day gives "今天HH:mm",
	 * and anything else gives "MM-dd HH:mm". If either parse fails, the null Date throws inside
	 * the outer try and "未知" is returned.
	 */
	public static String TransTimeIOS(String time) {
		Log.d("time", time);
		String res = "未知";
		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat mdf = new SimpleDateFormat("HH:mm");
			SimpleDateFormat ddf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
			String current = XtomTimeUtil
					.getCurrentTime("yyyy-MM-dd HH:mm:ss");

			Date now = null;
			Date date = null;
			try {
				now = sdf.parse(current);
				date = sdf.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			/* 毫秒ms */
			long diff = now.getTime() - date.getTime();

			long mm = 1000 * 60;
			long hh = mm * 60;
			long dd = hh * 24;

			long minute = diff / mm;
			long day = diff / dd;
			// Division truncates toward zero, so 119 seconds gives minute 1 and still shows "刚刚";
			// a time in the future gives a negative minute and also lands here.
			if (minute <= 1) {// 1分钟前
				res = "刚刚";
			} else if (minute > 1 && minute <= 60) {
				res = minute + "分钟前";
			} else {
				// Example: 90 minutes ago but still today makes both day strings match, giving
				// "今天" plus HH:mm; 90 minutes ago across midnight gives "MM-dd HH:mm".
				String dateformat = ddf.format(date);
				String nowformat = ddf.format(now);
				if (dateformat.equals(nowformat)) {
					String format = mdf.format(date);
					res = "今天" + format;
				} else {
					res = df.format(date);
				}
			}
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Gives a coarser relative label: under 60 minutes is "刚刚", then whole hours, days, weeks and
	 * 30-day months, and "更早" once day/30 reaches 12, that is at 360 days or more. Unparsable
	 * input yields "未知" through the outer catch.
	 */
	public static String TransTime(String time) {
		String res = "未知";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			String current = XtomTimeUtil
					.getCurrentTime("yyyy-MM-dd HH:mm:ss");

			Date now = null;
			Date date = null;
			try {
				now = sdf.parse(current);
				date = sdf.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			/* 毫秒ms */
			long diff = now.getTime() - date.getTime();

			long mm = 1000 * 60;
			long hh = mm * 60;
			long dd = hh * 24;
			// dd * 7 is one week in milliseconds, so mount counts whole weeks.
			long mounth = dd * 7;

			long minute = diff / mm;
			long hour = diff / hh;
			long day = diff / dd;
			long mount = diff / mounth;

			if (minute < 60) {// 1小时内为 刚刚
				res = "刚刚";
			} else if (hour < 24) {// 1天内为 X小时前
				res = hour + "小时前";
			} else if (day < 7) {// 7天内为 X天前
				res = day + "天前";
			} else if (day < 30) {// 30天内为 X周前
				// Only days 7 to 29 reach this branch, giving 1 to 4 weeks; for example 10 days
				// gives 1周前 and 28 days gives 4周前.
				res = mount + "周前";
			} else if ((day / 30) < 12) {// 1年内为 X月前
				// For example 45 days gives 45/30 = 1, so 1月前; 359 days gives 11月前.
				res = (day / 30) + "月前";
			} else {
				res = "更早";
			}
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Builds a chat timestamp label: up to 5 minutes is "刚刚", under an hour is "N分钟前", the same
	 * day is "今天HH:mm", an earlier year shows the year, and otherwise month and day are shown. It
	 * returns null, not "未知", when anything in the try throws.
	 */
	public static String transTimeChat(String time) {
		String res = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String current = XtomTimeUtil
					.getCurrentTime("yyyy-MM-dd HH:mm:ss");
			// SimpleDateFormat is lenient by default, so hour 24 parses as midnight at the start
			// of the next day; together with dian00 this brackets today.
			String dian24 = XtomTimeUtil.TransTime(current, "yyyy-MM-dd") + " 24:00:00";
			String dian00 = XtomTimeUtil.TransTime(current, "yyyy-MM-dd") + " 00:00:00";
			Date now = null;
			Date date = null;
			Date date1 = null;
			Date date2 = null;
			try {
				now = sdf.parse(current);
				date = sdf.parse(time);
				date1 = sdf.parse(dian24);
				date2 = sdf.parse(dian00);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			/* 毫秒ms */
			long diff = now.getTime() - date.getTime();
			long mm = 1000 * 60;
			long minute = diff / mm;
			if (minute <= 5) {// 5分钟前
				res = "刚刚";
			} else if (minute < 60) {// 1小时内为 X分钟前
				res = minute + "分钟前";
			} else if (now.getTime() <= date1.getTime() && date.getTime() >= date2.getTime()) {//当天
				res = "今天" + XtomTimeUtil.TransTime(time, "HH:mm");
			} else {
				// Integer.valueOf throws NumberFormatException if the year string is not numeric,
				// and the outer catch then leaves res null.
				int sendYear = Integer.valueOf(XtomTimeUtil.TransTime(time, "yyyy"));
				int nowYear = Integer.valueOf(XtomTimeUtil.TransTime(current, "yyyy"));
				if (sendYear < nowYear) {
					res = XtomTimeUtil.TransTime(time, "yyyy-MM-dd HH:mm");
				} else {
					res = XtomTimeUtil.TransTime(time, "MM-dd HH:mm");
				}

			}
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		// Adding 0.5 before the int cast rounds to nearest for positive values: 100px at density
		// 3.0 gives 33.33 + 0.5, which becomes 33.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// For example 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	public static int px2sp(Context context, float pxValue) {
		// scaledDensity includes the user's font size setting, so sp results change with it while
		// dp results do not.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
	 */
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int getLevelImage(String score) {
		// A null or non-numeric score stays 0 and maps to level_1.
		int currentScore = 0;
		try {
			currentScore = Integer.valueOf(score);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Thresholds are strict: 10 gives level_1, 11 gives level_2 and 10000001 gives level_20.
		// They must stay equal to those in getLevel so the drawable agrees with the number.
		return currentScore > 10000000 ? R.drawable.level_20 : currentScore > 5000000 ? R.drawable.level_19
				: currentScore > 2000000 ? R.drawable.level_18
						: currentScore > 1000000 ? R.drawable.level_17
								: currentScore > 500000 ? R.drawable.level_16
										: currentScore > 200000 ? R.drawable.level_15
												: currentScore > 100000 ? R.drawable.level_14
														: currentScore > 50000 ? R.drawable.level_13
																: currentScore > 20000 ? R.drawable.level_12
																		: currentScore > 10000 ? R.drawable.level_11
																				: currentScore > 5000 ? R.drawable.level_10
																						: currentScore > 2000 ? R.drawable.level_9
																								: currentScore > 1000 ? R.drawable.level_8
																										: currentScore > 500 ? R.drawable.level_7
																												: currentScore > 250 ? R.drawable.level_6
																														: currentScore > 150 ? R.drawable.level_5
																																: currentScore > 90 ? R.drawable.level_4
																																		: currentScore > 40 ? R.drawable.level_3
																																				: currentScore > 10 ? R.drawable.level_2
																																						: R.drawable.level_1;
	}

	public static int getLevel(String score) {
		int currentScore = 0;
		try {
			currentScore = Integer.valueOf(score);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Uses the same thresholds as getLevelImage; for example 600 gives 7 and 10000 gives 10.
		return currentScore > 10000000 ? 20 : currentScore > 5000000 ? 19
				: currentScore > 2000000 ? 18
						: currentScore > 1000000 ? 17
								: currentScore > 500000 ? 16
										: currentScore > 200000 ? 15
												: currentScore > 100000 ? 14
														: currentScore > 50000 ? 13
																: currentScore > 20000 ? 12
																		: currentScore > 10000 ? 11
																				: currentScore > 5000 ? 10
																						: currentScore > 2000 ? 9
																								: currentScore > 1000 ? 8
																										: currentScore > 500 ? 7
																												: currentScore > 250 ? 6
																														: currentScore > 150 ? 5
																																: currentScore > 90 ? 4
																																		: currentScore > 40 ? 3
																																				: currentScore > 10 ? 2
																																						: 1;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * 根据经纬度计算两点之间距离
	 *
	 * @param lat1
	 * @param lng1
	 * @param lat2
	 * @param lng2
	 * @return
	 */
	public static Double GetDistance(double lat1, double lng1, double lat2,
	                                 double lng2) {
		// Haversine formula: a and b are the latitude and longitude differences in radians, and s
		// is first the central angle between the points.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds to four decimals: 1.23456 becomes 12345.6, then 12346, then 1.2346 km.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	/**
	 * The weather code picks an icon group and colorType 0, 1 or 2 picks the _w, _g or _b variant.
	 * Codes outside the listed groups get the same icons as the 晴 group, and any other colorType
	 * leaves the ImageView unchanged.
	 */
	public static void setWeatherIcon(int weather, int colorType,
	                                  ImageView ImageViewicon) {
		if (weather == 0 || weather == 1 || weather == 2 || weather == 3
				|| weather == 5 || weather == 6) { // 晴
			if (colorType == 0) {
				ImageViewicon.setImageResource(R.drawable.weather_qing_w);
			} else if (colorType == 1) {
				ImageViewicon.setImageResource(R.drawable.weather_qing_g);
			} else if (colorType == 2) {
				ImageViewicon.setImageResource(R.drawable.weather_qing_b);
			}
		} else if (weather == 4 || weather == 7 || weather == 8) { // 多云
			if (colorType == 0) {
				ImageViewicon.setImageResource(R.drawable.weather_cloudy_w);
			} else if (colorType == 1) {
				ImageViewicon.setImageResource(R.drawable.weather_cloudy_g);
			} else if (colorType == 2) {
				ImageViewicon.setImageResource(R.drawable.weather_cloudy_b);
			}
		} else if (weather == 9) { // 阴
			if (colorType == 0) {
				ImageViewicon.setImageResource(R.drawable.weather_duoyun_w);
			} else if (colorType == 1) {
				ImageViewicon.setImageResource(R.drawable.weather_duoyun_g);
			} else if (colorType == 2) {
				ImageViewicon.setImageResource(R.drawable.weather_duoyun_b);
			}
		} else if (weather == 10 || weather == 11 || weather == 12
				|| weather == 13) { // 小雨
			if (colorType == 0) {
				ImageViewicon.setImageResource(R.drawable.weather_smallrain_w);
			} else if (colorType == 1) {
				ImageViewicon.setImageResource(R.drawable.weather_smallrain_g);
			} else if (colorType == 2) {
				ImageViewicon.setImageResource(R.drawable.weather_smallrain_b);
			}
		} else if (weather == 14 || weather == 19) { // 中雨
			if (colorType == 0) {
				ImageViewicon.setImageResource(R.drawable.weather_middlerain_w);
			} else if (colorType == 1) {
				ImageViewicon.setImageResource(R.drawable.weather_middlerain_g);
			} else if (colorType == 2) {
				ImageViewicon.setImageResource(R.drawable.weather_middlerain_b);
			}
		} else if (weather == 15 || weather == 16 || weather == 17
				|| weather == 18) { // 大雨
			if (colorType == 0) {
				ImageViewicon.setImageResource(R.drawable.weather_heavyrain_w);
			} else if (colorType == 1) {
				ImageViewicon.setImageResource(R.drawable.weather_heavyrain_g);
			} else if (colorType == 2) {
				ImageViewicon.setImageResource(R.drawable.weather_heavyrain_b);
			}
		} else if (weather == 20 || weather == 21 || weather == 22) { // 小雪
			if (colorType == 0) {
				ImageViewicon.setImageResource(R.drawable.weather_small_snow_w);
			} else if (colorType == 1) {
				ImageViewicon.setImageResource(R.drawable.weather_small_snow_g);
			} else if (colorType == 2) {
				ImageViewicon.setImageResource(R.drawable.weather_small_snow_b);
			}
		} else if (weather == 23) { // 中雪
			if (colorType == 0) {
				ImageViewicon.setImageResource(R.drawable.weather_middle_snow_w);
			} else if (colorType == 1) {
				ImageViewicon.setImageResource(R.drawable.weather_middle_snow_g);
			} else if (colorType == 2) {
				ImageViewicon.setImageResource(R.drawable.weather_middle_snow_b);
			}
		} else if (weather == 24 || weather == 25) { // 大雪
			if (colorType == 0) {
				ImageViewicon.setImageResource(R.drawable.weather_big_snow_w);
			} else if (colorType == 1) {
				ImageViewicon.setImageResource(R.drawable.weather_big_snow_g);
			} else if (colorType == 2) {
				ImageViewicon.setImageResource(R.drawable.weather_big_snow_b);
			}
		} else if (weather == 26 || weather == 27 || weather == 28
				|| weather == 29) { // 扬沙或浮尘
			if (colorType == 0) {
				ImageViewicon.setImageResource(R.drawable.weather_scb_w);
			} else if (colorType == 1) {
				ImageViewicon.setImageResource(R.drawable.weather_scb_g);
			} else if (colorType == 2) {
				ImageViewicon.setImageResource(R.drawable.weather_scb_b);
			}
		} else if (weather == 30) { // 雾
			if (colorType == 0) {
				ImageViewicon.setImageResource(R.drawable.weather_wu_w);
			} else if (colorType == 1) {
				ImageViewicon.setImageResource(R.drawable.weather_wu_g);
			} else if (colorType == 2) {
				ImageViewicon.setImageResource(R.drawable.weather_wu_b);
			}
		} else if (weather == 31) { // 霾
			if (colorType == 0) {
				ImageViewicon.setImageResource(R.drawable.weather_wuli_w);
			} else if (colorType == 1) {
				ImageViewicon.setImageResource(R.drawable.weather_wuli_g);
			} else if (colorType == 2) {
				ImageViewicon.setImageResource(R.drawable.weather_wuli_b);
			}
		} else if (weather == 32 || weather == 33 || weather == 34
				|| weather == 35 || weather == 36) { // 风
			if (colorType == 0) {
				ImageViewicon.setImageResource(R.drawable.weather_feng_w);
			} else if (colorType == 1) {
				ImageViewicon.setImageResource(R.drawable.weather_feng_g);
			} else if (colorType == 2) {
				ImageViewicon.setImageResource(R.drawable.weather_feng_b);
			}
		} else {
			if (colorType == 0) {
				ImageViewicon.setImageResource(R.drawable.weather_qing_w);
			} else if (colorType == 1) {
				ImageViewicon.setImageResource(R.drawable.weather_qing_g);
			} else if (colorType == 2) {
				ImageViewicon.setImageResource(R.drawable.weather_qing_b);
			}
		}
	}

	// 将内容中带引号的活动名标为高亮
	public static final String getContent(String content, String activename) {
		System.out.println(content + "--=--" + activename);
		// activename is matched and inserted literally. Only occurrences wrapped in double
		// quotes are highlighted.
		String convert = content
				.replace("\"" + activename + "\"",
						"<font color=\"#38C8E4\">\"" + activename + "\"</font>");
		return convert;
	}

	public static final String getContent(Reply reply) {
		// An empty parent nickname returns the content untouched. Otherwise the first
		// nickname-length-plus-two characters are cut, for example 5 for a 3-character nickname,
		// and replaced by a grey 回复 and the nickname in blue font tags.
		if (reply.getParentnickname().length() == 0) {
			return reply.getContent();
		} else {
			// The prefix is replaced only when text follows it; otherwise the raw content is
			// returned.
			if (reply.getContent().length() > (reply.getParentnickname()
					.length() + 2)) {
				String content = reply.getContent().substring(
						(reply.getParentnickname().length() + 2));

				return "<font color=\"#A0A0A0\">回复</font>" + "<font color=\"#38C8E4\">"
						+ reply.getParentnickname() + "</font>" + content;
			} else {
				return reply.getContent();
			}
		}
	}

	public static final String getReplyContent(Reply reply) {
		// Unlike getContent(Reply), this keeps the full content after the added 回复 and nickname.
		return reply.getParentnickname().length() != 0 ? ("<font color=\"#A0A0A0\">回复</font>" + "<font color=\"#38C8E4\">"
				+ reply.getParentnickname() + "</font>" + reply.getContent())
				: reply.getContent();
	}

	public static final String getQun(Reply reply) { // 截取内容，底层方式
		// There is no length check here: content shorter than the nickname length plus two makes
		// substring throw StringIndexOutOfBoundsException, so callers must ensure the prefix is
		// present.
		String content = reply.getContent().substring(
				(reply.getParentnickname().length() + 2));

		return "<font color=\"#A0A0A0\">回复</font>" + "<font color=\"#38C8E4\">"
				+ reply.getParentnickname() + "</font>" + content;
	}

}
