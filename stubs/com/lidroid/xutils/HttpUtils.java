// Stand-in for xUtils' HttpUtils: plain HttpURLConnection requests on a background thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends requests; send() answers on the main thread, sendSync() in the calling thread. */
public class HttpUtils {
	private static final ExecutorService POOL = Executors.newCachedThreadPool();

	@SuppressWarnings("unchecked")
	public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		// xUtils' send returns an HttpHandler and calls onStart and onLoading; this one returns
		// nothing and calls only onSuccess or onFailure.
		Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(() -> {
			try {
				ResponseInfo<T> info = new ResponseInfo<T>((T) sendSync(method, url));
				main.post(() -> callBack.onSuccess(info));
			} catch (HttpException e) {
				main.post(() -> callBack.onFailure(e, e.getMessage()));
			}
		});
	}

	/** Returns the reply body (UTF-8); an error status or an I/O error throws. */
	public String sendSync(HttpMethod method, String url) throws HttpException {
		// xUtils' sendSync returns a ResponseStream; this one returns the body as text.
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
			c.setRequestMethod(method.name());
			int code = c.getResponseCode();
			InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; )
					body.write(buf, 0, n);
				in.close();
			}
			String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
			if (code >= 300)
				throw new HttpException("HTTP " + code + " " + text);
			return text;
		} catch (IOException | URISyntaxException e) {
			throw new HttpException(e);
		}
	}
}
