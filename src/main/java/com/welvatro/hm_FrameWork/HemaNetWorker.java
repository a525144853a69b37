/*
 * executeTask calls onPreExecute on the calling thread. A new thread then runs post and the task's
 * parse, and posts the outcome to the main-thread handler, where deliver calls the listener. The
 * outcome is a parsed result plus a failure code: 0 none, 1 I/O error, 2 unreadable JSON or data.
 * post picks the body format from the task's files, writeForm or writeMultipart fills the body,
 * and read drains a stream into bytes.
 */
package com.welvatro.hm_FrameWork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import xtom.frame.exception.DataParseException;

/**
 * Runs each task on its own thread: POSTs its params (multipart/form-data when it has files) to
 * its URL, reads the JSON reply with the task's parse, and reports to the listener on the main
 * thread.
 */
public class HemaNetWorker {
	/**
	 * Separator of the multipart parts; it is also named in the Content-Type header, so both use
	 * this one value.
	 */
	private static final String BOUNDARY = "----HemaNetWorkerBoundary";
	protected Context mContext;
	/**
	 * Bound to the main looper, so deliver runs on the UI thread whatever thread posts to it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private HemaNetTaskExecuteListener listener;

	public HemaNetWorker(Context mContext) {
		this.mContext = mContext;
	}

	public void setOnTaskExecuteListener(HemaNetTaskExecuteListener listener) {
		this.listener = listener;
	}

	public void executeTask(final HemaNetTask task) {
		if (listener != null)
			listener.onPreExecute(this, task);
		new Thread() {
			@Override
			public void run() {
				Object result = null;
				// Stays 0 only when both the request and the parse succeed.
				int failedType = 0;
				try {
					result = task.parse(new JSONObject(post(task)));
				} catch (IOException e) {
					failedType = 1;
				} catch (JSONException e) {
					failedType = 2;
				} catch (DataParseException e) {
					failedType = 2;
				}
				final Object finalResult = result;
				final int finalType = failedType;
				handler.post(new Runnable() {
					@Override
					public void run() {
						deliver(task, finalResult, finalType);
					}
				});
			}
		}.start();
	}

	private void deliver(HemaNetTask task, Object result, int failedType) {
		// With no listener the outcome is dropped.
		if (listener == null)
			return;
		// onPostExecute comes first for every outcome, before the success or failure call.
		listener.onPostExecute(this, task);
		if (failedType != 0) {
			listener.onExecuteFailed(this, task, failedType);
			return;
		}
		// Reached only with failedType 0, where parse has returned; the cast assumes parse returns
		// a HemaBaseResult.
		HemaBaseResult baseResult = (HemaBaseResult) result;
		// A server failure is first offered to onAutoLoginFailed with failedType 0; onServerFailed
		// runs only when that returns false.
		if (baseResult.isSuccess())
			listener.onServerSuccess(this, task, baseResult);
		else if (!listener.onAutoLoginFailed(this, task, 0, baseResult))
			listener.onServerFailed(this, task, baseResult);
	}

	private String post(HemaNetTask task) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(task.getPath())
				.openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// Up to 15 s to connect and 30 s to read; a timeout is an IOException and becomes
		// failedType 1.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		HashMap<String, String> params = task.getParams();
		HashMap<String, String> files = task.getFiles();
		try {
			// Null or empty files give a URL-encoded form; any file switches the whole body to
			// multipart.
			if (files == null || files.isEmpty()) {
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				writeForm(conn.getOutputStream(), params);
			} else {
				conn.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=" + BOUNDARY);
				writeMultipart(conn.getOutputStream(), params, files);
			}
			// For an error status of 400 or above, getInputStream throws IOException, so the task
			// ends with failedType 1.
			return new String(read(conn.getInputStream()), "UTF-8");
		} finally {
			// Runs on success and on exceptions alike.
			conn.disconnect();
		}
	}

	private static String text(String value) {
		// A null value is sent as an empty string rather than the text "null".
		return value == null ? "" : value;
	}

	private void writeForm(OutputStream out, HashMap<String, String> params)
			throws IOException {
		StringBuilder body = new StringBuilder();
		if (params != null)
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0)
					body.append('&');
				// Keys and values are URL-encoded, e.g. key q with value "a b&c" becomes
				// q=a+b%26c; pairs follow the HashMap's iteration order.
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(text(e.getValue()), "UTF-8"));
			}
		out.write(body.toString().getBytes("UTF-8"));
		// Closing the stream ends the body before the reply is read.
		out.close();
	}

	private void writeMultipart(OutputStream out,
			HashMap<String, String> params, HashMap<String, String> files)
			throws IOException {
		if (params != null)
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Each text field is one part: boundary line, Content-Disposition with the name,
				// blank line, value, CRLF.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
						+ e.getKey() + "\"\r\n\r\n" + text(e.getValue()) + "\r\n")
						.getBytes("UTF-8"));
			}
		for (Map.Entry<String, String> e : files.entrySet()) {
			// Each files value is a local path; the part's filename is its last element, e.g.
			// /x/voice.amr gives voice.amr.
			File file = new File(e.getValue());
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
					+ e.getKey() + "\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8"));
			// The whole file is read into memory before it is written.
			out.write(read(new FileInputStream(file)));
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing boundary with its trailing "--" ends the body.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1)
			bytes.write(buffer, 0, n);
		// read closes the stream it drained, so callers need not.
		in.close();
		return bytes.toByteArray();
	}
}
