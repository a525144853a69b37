// Stand-in for the xtom.frame base library's XtomFileDownLoader: downloads a URL into a file.
package xtom.frame.fileload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a URL over HttpURLConnection into a file; start() does it on its own thread and reports to the listener on the main thread. */
public class XtomFileDownLoader {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final int START = 0, LOADING = 1, SUCCESS = 2, FAILED = 3;
	private final String url;
	private final String savePath;
	private XtomDownLoadListener listener;
	private volatile boolean cancelled;

	public XtomFileDownLoader(String url, String savePath) {
		this.url = url;
		this.savePath = savePath;
	}

	public void setXtomDownLoadListener(XtomDownLoadListener listener) {
		this.listener = listener;
	}

	public void start() {
		post(START);
		new Thread() {
			@Override
			public void run() {
				try {
					download();
					post(SUCCESS);
				} catch (IOException e) {
					post(FAILED);
				}
			}
		}.start();
	}

	/** No listener call follows. */
	public void cancel() {
		cancelled = true;
	}

	/** Downloads on the calling thread; the file appears only when complete. */
	public void download() throws IOException {
		File file = new File(savePath);
		file.getParentFile().mkdirs();
		File part = new File(savePath + ".part");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					if (listener != null) {
						post(LOADING);
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			connection.disconnect();
		}
		if (!part.renameTo(file)) {
			throw new IOException("cannot write " + savePath);
		}
	}

	private void post(final int event) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (cancelled) {
					return;
				}
				XtomFileDownLoader loader = XtomFileDownLoader.this;
				switch (event) {
				case START:
					listener.onStart(loader);
					break;
				case LOADING:
					listener.onLoading(loader);
					break;
				case SUCCESS:
					listener.onSuccess(loader);
					break;
				default:
					listener.onFailed(loader);
				}
			}
		});
	}

	public interface XtomDownLoadListener {
		void onStart(XtomFileDownLoader loader);

		void onLoading(XtomFileDownLoader loader);

		void onSuccess(XtomFileDownLoader loader);

		void onFailed(XtomFileDownLoader loader);
	}
}
