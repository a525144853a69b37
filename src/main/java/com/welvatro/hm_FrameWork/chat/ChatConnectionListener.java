package com.welvatro.hm_FrameWork.chat;

import android.app.AlertDialog;
import android.content.Context;

import io.rong.imlib.RongIMClient;

/** Outcome of the chat login: a refused token means the account has signed in elsewhere; the user logs in again or leaves. */
public class ChatConnectionListener extends RongIMClient.ConnectCallback {
	private static OnOtherLoginListener otherLoginListener;
	private final Context context;

	public interface OnOtherLoginListener {
		void onRelogin();

		void onCancel();
	}

	public static void setOnOtherLoginListener(OnOtherLoginListener l) {
		otherLoginListener = l;
	}

	ChatConnectionListener(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(String userId) {
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {
	}

	@Override
	public void onTokenIncorrect() {
		new AlertDialog.Builder(context).setMessage("您的账号已在其他地方登录").setCancelable(false)
				.setPositiveButton("重新登录", (d, w) -> otherLoginListener.onRelogin())
				.setNegativeButton("退出", (d, w) -> otherLoginListener.onCancel()).show();
	}
}
