// Stand-in for ShareSDK's OnekeyShare: a plain menu of platforms under the text and link shared; choosing one reports the share as done.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shows the platforms not hidden plus the custom entries. A platform choice runs the customize
 * callback and then the success listener; a custom entry runs its own click listener.
 */
public class OnekeyShare {
	private final List<String> platforms = new ArrayList<String>(Arrays.asList(
			Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME));
	private final List<String> customLabels = new ArrayList<String>();
	private final List<View.OnClickListener> customListeners = new ArrayList<View.OnClickListener>();
	private ShareContentCustomizeCallback customizeCallback;
	private OnShareSuccessListener successListener;
	private String text = "", url = "";

	/** Told when a share went through. */
	public interface OnShareSuccessListener {
		void onSuccess();
	}

	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String url) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String path) {
	}

	public void setImageUrl(String url) {
	}

	public void setFilePath(String path) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSiteUrl(String url) {
	}

	public void setLatitude(float latitude) {
	}

	public void setLongitude(float longitude) {
	}

	public void setDialogMode() {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void addHiddenPlatform(String name) {
		platforms.remove(name);
	}

	public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener listener) {
		customLabels.add(label);
		customListeners.add(listener);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void setOnShareSuccessListener(OnShareSuccessListener listener) {
		successListener = listener;
	}

	public void show(final Context context) {
		List<String> items = new ArrayList<String>(platforms);
		items.addAll(customLabels);
		// Unlike ShareSDK's OnekeyShare, which sends the content through the chosen platform, this
		// stub shows a plain list dialog, sends nothing and treats picking any platform as a
		// finished share.
		new AlertDialog.Builder(context).setTitle(text + "\n" + url).setItems(items.toArray(new String[0]), (dialog, which) -> {
			// Custom entries follow the platforms in the list, so which minus the platform count
			// indexes them.
			if (which >= platforms.size()) {
				customListeners.get(which - platforms.size()).onClick(null);
				return;
			}
			if (customizeCallback != null)
				customizeCallback.onShare(ShareSDK.getPlatform(context, platforms.get(which)), new Platform.ShareParams());
			if (successListener != null)
				successListener.onSuccess();
		}).show();
	}
}
