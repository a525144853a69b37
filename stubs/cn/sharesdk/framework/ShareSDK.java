// Stand-in for ShareSDK's entry class: nothing to start or stop; platforms are made by name.
package cn.sharesdk.framework;

import android.content.Context;

/** Entry point of the share/sign-in stand-in. */
public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
