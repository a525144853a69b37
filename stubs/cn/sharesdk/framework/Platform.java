// Stand-in for ShareSDK's Platform: sign-in answers with the account named by the dyh.third.* system properties.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * A share/sign-in platform. authorize() completes on the main thread with the account whose user id
 * is the system property dyh.third.account (nickname dyh.third.nickname, avatar dyh.third.avatar);
 * without it the sign-in is cancelled.
 */
public class Platform {
	private static final int ACTION_AUTHORIZING = 1;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void SSOSetting(boolean disabled) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		new Handler(Looper.getMainLooper()).post(() -> {
			String id = System.getProperty("dyh.third.account");
			if (id == null) {
				listener.onCancel(this, ACTION_AUTHORIZING);
				return;
			}
			db.userId = id;
			db.userName = System.getProperty("dyh.third.nickname", id);
			db.userIcon = System.getProperty("dyh.third.avatar", "");
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		});
	}

	/** The content handed to a platform when sharing; the stand-in sends nothing anywhere. */
	public static class ShareParams {

		public void setTitle(String title) {
		}
	}
}
