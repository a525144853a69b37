// Stand-in for xUtils' BitmapUtils: pictures are loaded through Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Shows pictures from URLs in image views, with a picture while loading and one on failure. */
public class BitmapUtils {
	private final DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true);

	public BitmapUtils(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		options.showImageOnLoading(resId);
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		options.showImageOnFail(resId).showImageForEmptyUri(resId);
		return this;
	}

	public void display(ImageView view, String url) {
		ImageLoader.getInstance().displayImage(url, view, options.build());
	}
}
