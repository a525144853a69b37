/*
 * Loads one remote image into an ImageView through XtomImageTask, with a fallback address and
 * optional rounded corners. The two constructors that take defaultPath parse the requested address
 * and use defaultPath instead when it cannot be parsed. On a failed load, failed() switches url to
 * defaultPath and, if the context is an XtomActivity, queues this task again with that activity's
 * imageWorker. setBitmap reads isRound and roundPx when the bitmap arrives, so set them before
 * loading.
 */
package com.welvatro;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.net.MalformedURLException;
import java.net.URL;

import xtom.frame.XtomActivity;
import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomImageUtil;

public class DyhImageTask extends XtomImageTask {
	private boolean isRound = false;
	private float roundPx;
	private String defaultPath;

	public DyhImageTask(Context context, ImageView imageView,
			String userImageUrl, String defaultPath) {
		super(imageView, context);
		this.defaultPath = defaultPath;
		// This catches any Exception, while the next constructor catches only
		// MalformedURLException; if defaultPath also fails to parse, url stays unset.
		try {
			url = new URL(userImageUrl);
		} catch (Exception e) {
			try {
				url = new URL(defaultPath);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
		}
	}

	public DyhImageTask(Context context, ImageView imageView,
			View fatherView, String userImageUrl, String defaultPath) {
		super(imageView, context);
		this.fatherView = fatherView;
		this.defaultPath = defaultPath;

		try {
			url = new URL(userImageUrl);
		} catch (MalformedURLException e) {
			try {
				url = new URL(defaultPath);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * The constructors from here on leave defaultPath null, so failed() never retries for them.
	 */
	public DyhImageTask(ImageView imageView, Context context) {
		super(imageView, context);
	}

	public DyhImageTask(ImageView imageView, String url, Context context,
			Size size) {
		super(imageView, url, context, size);
	}

	public DyhImageTask(ImageView imageView, URL url, Context context) {
		super(imageView, url, context);
	}

	public DyhImageTask(ImageView imageView, URL url, Context context,
			View fatherView, Size size) {
		super(imageView, url, context, fatherView, size);
	}

	public DyhImageTask(ImageView imageView, URL url, Context context, Size size) {
		super(imageView, url, context, size);
	}

	public DyhImageTask(ImageView imageView, URL url, Object context,
			View fatherView) {
		super(imageView, url, context, fatherView);
	}

	public void setRound(boolean isRound) {
		this.isRound = isRound;
	}

	public void success() {
		log_i("=success=");

		super.success();
	}

	public void failed() {
		log_i("=failed=");
		// Reloads from defaultPath only when the context is an XtomActivity and the failed URL was
		// not already defaultPath; super.failed() runs afterwards either way.
		if (!isNull(defaultPath)) {
			try {
				URL defaultUrl = new URL(defaultPath);
				// String.valueOf lets a null url compare as "null" without throwing, and this
				// check stops a failing defaultPath from being requeued forever.
				boolean retry = !defaultUrl.toString().equals(String.valueOf(url));
				url = defaultUrl;
				if (retry && getContext() instanceof XtomActivity) {
					((XtomActivity) getContext()).imageWorker.loadImage(this);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

		}
		super.failed();
	}

	@Override
	public void setBitmap(Bitmap localBitmap) {
		// roundPx stays 0 unless setRoundPx was called first.
		if (isRound) {
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(localBitmap,
					roundPx));
		} else {
			super.setBitmap(localBitmap);
		}
	}

	public void setRoundPx(float roundpx) {
		roundPx = roundpx;
	}
}
