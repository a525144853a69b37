/*
 * Shows a remote image in an ImageView through xUtils BitmapUtils, using one drawable as both the
 * loading and the failure image. The static method builds a new BitmapUtils on each call, and the
 * singleton instance holds no state.
 */
package com.welvatro.dyh;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

public class BitmapUtil {
	private static final BitmapUtil single = new BitmapUtil();

	private BitmapUtil() {
	}

	public static BitmapUtil getInstance() {
		return single;
	}

	public static final void setImageOnImageVIew(Context context,
			ImageView imageView, String imgurl) {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.diaochangmoren);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.diaochangmoren);
		bitmapUtils.display(imageView, imgurl);
	}
}
