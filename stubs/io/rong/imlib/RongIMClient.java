// Stand-in for the RongCloud IM SDK's RongIMClient: sends through the server replacement's im/send, polls im/poll, keeps a local store.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.welvatro.dyh.DyhHttpInformation;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.Message.SentStatus;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** IM client: connect with the login token, send, receive by polling, and read the local store. */
public class RongIMClient {

	public enum ErrorCode {
		/**
		 * This stub has only three codes, while the SDK's ErrorCode has many more, each carrying a
		 * numeric value.
		 */
		NOT_CONNECTED, NET_UNAVAILABLE, SERVER_REJECTED
	}

	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class ConnectCallback extends ResultCallback<String> {
		public abstract void onTokenIncorrect();
	}

	public static abstract class SendMessageCallback {
		public abstract void onSuccess(Integer messageId);

		public abstract void onError(Integer messageId, ErrorCode errorCode);
	}

	public static abstract class SendImageMessageCallback {
		public abstract void onAttached(Message message);

		public abstract void onError(Message message, ErrorCode errorCode);

		public abstract void onProgress(Message message, int progress);

		public abstract void onSuccess(Message message);
	}

	public interface OnReceiveMessageListener {
		/** left: how many messages of the same poll are still to come. */
		boolean onReceived(Message message, int left);
	}

	private static final RongIMClient INSTANCE = new RongIMClient();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static Context appContext;
	private static OnReceiveMessageListener receiveListener;

	private volatile String token;
	private volatile MessageStore store;
	private volatile Thread poller;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static RongIMClient getInstance() {
		return INSTANCE;
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		receiveListener = listener;
	}

	/** Checks the token at im/connect, opens the user's store and starts polling; init must have run. */
	public static RongIMClient connect(final String token, final ConnectCallback callback) {
		new Thread() {
			@Override
			public void run() {
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("token", token);
				try {
					JSONObject reply = post("im/connect", params, null, null);
					if (reply.optInt("status") != 1) {
						deliver(callback::onTokenIncorrect);
						return;
					}
					String userId = reply.getJSONArray("infor").getJSONObject(0).getString("userId");
					INSTANCE.start(token, new MessageStore(appContext, userId));
					deliver(() -> callback.onSuccess(userId));
				} catch (IOException | JSONException e) {
					deliver(() -> callback.onError(ErrorCode.NET_UNAVAILABLE));
				}
			}
		}.start();
		return INSTANCE;
	}

	private synchronized void start(String token, final MessageStore store) {
		this.token = token;
		this.store = store;
		poller = new Thread("im-poll") {
			@Override
			public void run() {
				long after = store.lastReceived();
				while (poller == this) {
					try {
						after = poll(store, after);
						// New messages are fetched by polling here, with a one-second pause
						// between polls, while the RongCloud SDK has them pushed over its own
						// long-lived connection.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		poller.setDaemon(true);
		poller.start();
	}

	private long poll(MessageStore store, long after) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("token", token);
		params.put("after", String.valueOf(after));
		try {
			JSONArray infor = post("im/poll", params, null, null).optJSONArray("infor");
			for (int i = 0; infor != null && i < infor.length(); i++) {
				JSONObject m = infor.getJSONObject(i);
				after = Math.max(after, m.getLong("id"));
				ConversationType type = ConversationType.valueOf(m.getString("type"));
				String sender = m.getString("senderId");
				final Message message = store.insert(m.getLong("id"), type,
						type == ConversationType.GROUP ? m.getString("targetId") : sender, sender,
						m.getString("objectName"), m.getString("content"), SentStatus.SENT, m.getLong("time"));
				final int left = infor.length() - 1 - i;
				if (receiveListener != null) {
					deliver(() -> receiveListener.onReceived(message, left));
				}
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
		return after;
	}

	/**
	 * pushContent and pushData are ignored in this stub, while the RongCloud SDK uses them for the
	 * remote push notification text and its extra data.
	 */
	public void sendMessage(ConversationType type, String targetId, MessageContent content, String pushContent,
			String pushData, final SendMessageCallback callback, ResultCallback<Message> resultCallback) {
		final Message message = attach(type, targetId, content);
		if (message == null) {
			callback.onError(-1, ErrorCode.NOT_CONNECTED);
			resultCallback.onError(ErrorCode.NOT_CONNECTED);
			return;
		}
		resultCallback.onSuccess(message);
		send(message, new ResultCallback<Message>() {
			@Override
			public void onSuccess(Message sent) {
				callback.onSuccess(sent.getMessageId());
			}

			@Override
			public void onError(ErrorCode errorCode) {
				callback.onError(message.getMessageId(), errorCode);
			}
		});
	}

	/**
	 * onProgress is never called in this stub, while the RongCloud SDK reports upload progress
	 * through it before onSuccess.
	 */
	public void sendImageMessage(ConversationType type, String targetId, ImageMessage content, String pushContent,
			String pushData, final SendImageMessageCallback callback) {
		final Message message = attach(type, targetId, content);
		if (message == null) {
			callback.onError(null, ErrorCode.NOT_CONNECTED);
			return;
		}
		callback.onAttached(message);
		send(message, new ResultCallback<Message>() {
			@Override
			public void onSuccess(Message sent) {
				callback.onSuccess(sent);
			}

			@Override
			public void onError(ErrorCode errorCode) {
				callback.onError(message, errorCode);
			}
		});
	}

	private Message attach(ConversationType type, String targetId, MessageContent content) {
		MessageStore s = store;
		try {
			return s == null ? null : s.insert(0, type, targetId, s.userId, content.getObjectName(),
					content.encode().toString(), SentStatus.SENDING, System.currentTimeMillis());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Posts the stored message to im/send and records the server's copy (with uploaded file URLs) or the failure. */
	private void send(final Message message, final ResultCallback<Message> callback) {
		final MessageStore s = store;
		final String t = token;
		new Thread() {
			@Override
			public void run() {
				MessageContent content = message.getContent();
				ErrorCode error = ErrorCode.NET_UNAVAILABLE;
				try {
					JSONObject json = content.encode();
					String key = content.getFileKey();
					File file = null;
					if (key != null && json.optString(key).startsWith("file:")) {
						file = new File(Uri.parse(json.getString(key)).getPath());
					}
					Map<String, String> params = new LinkedHashMap<String, String>();
					params.put("token", t);
					params.put("targetId", message.getTargetId());
					params.put("type", message.getConversationType().name());
					params.put("objectName", content.getObjectName());
					params.put("content", json.toString());
					JSONObject reply = post("im/send", params, file == null ? null : key, file);
					if (reply.optInt("status") == 1) {
						JSONObject m = reply.getJSONArray("infor").getJSONObject(0);
						s.update(message.getMessageId(), m.getLong("id"), m.getString("content"), SentStatus.SENT);
						deliver(() -> callback.onSuccess(message));
						return;
					}
					error = ErrorCode.SERVER_REJECTED;
				} catch (IOException | JSONException e) {
					e.printStackTrace();
				}
				s.update(message.getMessageId(), 0, contentOf(message), SentStatus.FAILED);
				final ErrorCode e = error;
				deliver(() -> callback.onError(e));
			}
		}.start();
	}

	private static String contentOf(Message message) {
		try {
			return message.getContent().encode().toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Newest count messages, oldest first; null when the conversation is empty. */
	public void getLatestMessages(ConversationType type, String targetId, int count,
			ResultCallback<List<Message>> callback) {
		MessageStore s = store;
		if (s == null) {
			callback.onError(ErrorCode.NOT_CONNECTED);
			return;
		}
		List<Message> list = s.page(type, targetId, 0, count);
		if (list != null) {
			Collections.reverse(list);
		}
		callback.onSuccess(list);
	}

	/** Up to count messages older than oldestMessageId, newest first; null when there are none. */
	public void getHistoryMessages(ConversationType type, String targetId, int oldestMessageId, int count,
			ResultCallback<List<Message>> callback) {
		MessageStore s = store;
		if (s == null) {
			callback.onError(ErrorCode.NOT_CONNECTED);
			return;
		}
		callback.onSuccess(s.page(type, targetId, oldestMessageId, count));
	}

	/** Conversations with their latest message, newest first; null when not connected. */
	public List<Conversation> getConversationList() {
		MessageStore s = store;
		return s == null ? null : s.conversations();
	}

	public void clearMessagesUnreadStatus(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
		MessageStore s = store;
		if (s == null) {
			callback.onError(ErrorCode.NOT_CONNECTED);
			return;
		}
		s.markRead(type, targetId);
		callback.onSuccess(true);
	}

	/** Drops the conversation from the list; its messages stay and a new message brings it back. */
	public void removeConversation(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
		MessageStore s = store;
		if (s == null) {
			callback.onError(ErrorCode.NOT_CONNECTED);
			return;
		}
		s.removeConversation(type, targetId);
		callback.onSuccess(true);
	}

	public void clearMessages(ConversationType type, String targetId, ResultCallback<Boolean> callback) {
		MessageStore s = store;
		if (s == null) {
			callback.onError(ErrorCode.NOT_CONNECTED);
			return;
		}
		s.clear(type, targetId);
		callback.onSuccess(true);
	}

	public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
		MessageStore s = store;
		if (s == null) {
			callback.onError(ErrorCode.NOT_CONNECTED);
			return;
		}
		s.delete(messageIds);
		callback.onSuccess(true);
	}

	private static void deliver(Runnable r) {
		MAIN.post(r);
	}

	/** POST to <root>path: form-urlencoded, or multipart with the file under fileKey. */
	private static JSONObject post(String path, Map<String, String> params, String fileKey, File file)
			throws IOException, JSONException {
		HttpURLConnection c = (HttpURLConnection) new URL(DyhHttpInformation.SYS_ROOT.getUrlPath() + path)
				.openConnection();
		c.setDoOutput(true);
		c.setConnectTimeout(10000);
		c.setReadTimeout(20000);
		String boundary = "----im" + System.nanoTime();
		c.setRequestProperty("Content-Type", file == null ? "application/x-www-form-urlencoded"
				: "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = c.getOutputStream()) {
			StringBuilder b = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (file == null) {
					b.append(b.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				} else {
					b.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
							.append(e.getKey()).append("\"\r\n\r\n").append(e.getValue()).append("\r\n");
				}
			}
			if (file != null) {
				b.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fileKey)
						.append("\"; filename=\"").append(file.getName())
						.append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			}
			out.write(b.toString().getBytes("UTF-8"));
			if (file != null) {
				out.write(Files.readAllBytes(file.toPath()));
				out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			}
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
		}
		return new JSONObject(body.toString("UTF-8"));
	}
}
