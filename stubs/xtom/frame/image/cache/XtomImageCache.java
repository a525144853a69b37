// Stand-in for the xtom.frame base library's XtomImageCache: memory and disk cache of loaded images.
package xtom.frame.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

import xtom.frame.util.XtomFileUtil;

/** One per app: decoded bitmaps in memory, downloaded image files on disk. */
public class XtomImageCache {
	private static XtomImageCache instance;
	private final File dir;
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private XtomImageCache(Context context) {
		dir = new File(XtomFileUtil.getCacheDir(context), "xtom_images");
	}

	public static synchronized XtomImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new XtomImageCache(context);
		}
		return instance;
	}

	/** Where the image of this URL is (or will be) kept on disk. */
	public String getPathAtLoacal(String url) {
		return new File(dir, Integer.toHexString(url.hashCode())).getPath();
	}

	public Bitmap get(String key) {
		return memory.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		memory.put(key, bitmap);
	}

	public void deleteCache() {
		memory.evictAll();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
