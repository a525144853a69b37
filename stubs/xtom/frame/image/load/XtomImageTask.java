// Stand-in for the xtom.frame base library's XtomImageTask: one image to load into an ImageView.
package xtom.frame.image.load;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import xtom.frame.XtomObject;

/** An image (URL or local path, optionally decoded near a Size) for XtomImageWorker; subclasses hook beforeload, setBitmap, success and failed. */
public class XtomImageTask extends XtomObject {
	protected ImageView imageView;
	protected URL url;
	protected View fatherView;
	Size size;
	private final Object context;
	private Bitmap bitmap;

	public XtomImageTask(ImageView imageView, Object context) {
		this.imageView = imageView;
		this.context = context;
	}

	public XtomImageTask(ImageView imageView, URL url, Object context) {
		this(imageView, context);
		this.url = url;
	}

	public XtomImageTask(ImageView imageView, URL url, Object context, Size size) {
		this(imageView, url, context);
		this.size = size;
	}

	public XtomImageTask(ImageView imageView, URL url, Object context,
			View fatherView) {
		this(imageView, url, context);
		this.fatherView = fatherView;
	}

	public XtomImageTask(ImageView imageView, URL url, Object context,
			View fatherView, Size size) {
		this(imageView, url, context, size);
		this.fatherView = fatherView;
	}

	/** path is a URL or a local file path. */
	public XtomImageTask(ImageView imageView, String path, Object context,
			Size size) {
		this(imageView, toUrl(path), context, size);
	}

	private static URL toUrl(String path) {
		try {
			return path.contains("://") ? new URL(path) : new File(path).toURI().toURL();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public Object getContext() {
		return context;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** Called on the main thread before an image not held in memory is loaded. */
	public void beforeload() {
	}

	/** Called on the main thread with the loaded bitmap; shows it in the ImageView. */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/** Called on the main thread after setBitmap. */
	public void success() {
	}

	/** Called on the main thread when the image could not be loaded. */
	public void failed() {
	}

	/** The size the image is decoded for. */
	public static class Size {
		final int width;
		final int height;

		public Size(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}
}
