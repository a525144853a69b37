// Stand-in for ShareSDK's QQ platform.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/** The QQ platform. */
public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(NAME);
	}
}
