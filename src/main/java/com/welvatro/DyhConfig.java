/*
 * Holds app-wide constants: the server root address, a debug flag, the width and height pairs for
 * banners and images, an image quality value, a weather service key and the UnionPay environment
 * code.
 */
package com.welvatro;

public class DyhConfig {

	// 根地址
	public final static String SYS_ROOT = "http://www.angler-club.example/app/";
	// 系统级配置信息
	public final static boolean DEBUG = false;
	/**
	 * The banner and image sizes are in width and height pairs.
	 */
	public final static int BANNER_WIDTH = 300;
	public final static int BANNER_HEIGHT = 180;
	public final static int IMAGE_WIDTH = 200;
	public final static int IMAGE_HEIGHT = 150;

	public final static int IMAGE_WIDTH_YCQ = 1000;

	public final static int IMAGE_QUALITY = 100;

	public final static String WEATHER_KEY = "YOUR_WEATHER_KEY";

	/** 银联正式环境00，测试环境01 */
	public final static String UNIONPAY_TESTMODE = "00";
}
