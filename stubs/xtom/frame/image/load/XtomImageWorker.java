// Stand-in for the xtom.frame base library's XtomImageWorker: loads image tasks off the main thread.
package xtom.frame.image.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xtom.frame.fileload.XtomFileDownLoader;
import xtom.frame.image.cache.XtomImageCache;
import xtom.frame.util.XtomImageUtil;

/** Loads XtomImageTasks through XtomImageCache (download over HTTP, decode in the background) and delivers them on the main thread. */
public class XtomImageWorker {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/** The task last requested for each ImageView: a recycled row shows only its newest image. */
	private static final Map<ImageView, XtomImageTask> CURRENT = new WeakHashMap<ImageView, XtomImageTask>();
	private final XtomImageCache cache;

	public XtomImageWorker(Context context) {
		cache = XtomImageCache.getInstance(context);
	}

	public void loadImage(final XtomImageTask task) {
		if (task.imageView != null) {
			CURRENT.put(task.imageView, task);
		}
		final String key = task.size == null ? String.valueOf(task.url)
				: task.url + "@" + task.size.width + "x" + task.size.height;
		Bitmap cached = cache.get(key);
		if (cached != null) {
			task.setBitmap(cached);
			task.success();
			return;
		}
		task.beforeload();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = decode(task);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				if (result != null) {
					cache.put(key, result);
				}
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (task.imageView != null && CURRENT.get(task.imageView) != task) {
							return;
						}
						if (result == null) {
							task.failed();
						} else {
							task.setBitmap(result);
							task.success();
						}
					}
				});
			}
		});
	}

	private Bitmap decode(XtomImageTask task) throws Exception {
		File file;
		if ("file".equals(task.url.getProtocol())) {
			file = new File(task.url.getPath());
		} else {
			file = new File(cache.getPathAtLoacal(task.url.toString()));
			if (!file.exists()) {
				new XtomFileDownLoader(task.url.toString(), file.getPath()).download();
			}
		}
		return task.size == null ? BitmapFactory.decodeFile(file.getPath())
				: XtomImageUtil.getLocalPicture(file.getPath(), task.size.width,
						task.size.height);
	}
}
