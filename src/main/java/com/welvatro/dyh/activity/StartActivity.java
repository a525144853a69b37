/*
 * Runs the startup sequence: onCreate requests init, and its success stores the system info on the
 * application. If the server marks an update as required and the installed version is older, the
 * update screen replaces this one. Otherwise saved credentials trigger clientLogin, and the main
 * screen opens after it whether login succeeds or fails. With no saved credentials the main screen
 * opens at once; only an init failure keeps the user here, with the message shown in text.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.MustUpdateActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.SysInitInfo;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaUtil;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 启动页：系统初始化，有保存的账号时自动登录，然后进入主界面。
 */
public class StartActivity extends DyhActivity {
	private TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_start);
		super.onCreate(savedInstanceState);
		getNetWorker().init();
	}

	private void toMain() {
		Intent it = new Intent(mContext, TabActivity.class);
		// The "change" extra is read by TabActivity.change, where only "MailListFragment" switches
		// tabs.
		it.putExtra("change", "1");
		startActivity(it);
		finish();
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		switch ((DyhHttpInformation) netTask.getHttpInformation()) {
		case INIT:
			@SuppressWarnings("unchecked")
			SysInitInfo info = ((HemaArrayResult<SysInitInfo>) baseResult)
					.getObjects().get(0);
			getApplicationContext().setSysInitInfo(info);
			// Both conditions are needed: the flag alone does not force the update when the
			// installed version is already current.
			if ("1".equals(info.getAndroid_must_update())
					&& HemaUtil.isNeedUpDate(HemaUtil.getAppVersionForSever(mContext), info.getAndroid_last_version())) {
				startActivity(new Intent(mContext, MustUpdateActivity.class));
				finish();
				// This break leaves the switch, so no login is tried after the update screen
				// starts.
				break;
			}
			String username = XtomSharedPreferencesUtil.get(mContext, "username");
			String password = XtomSharedPreferencesUtil.get(mContext, "password");
			if (isNull(username) || isNull(password))
				toMain();
			else
				getNetWorker().clientLogin(username, password);
			break;
		case CLIENT_LOGIN:
			@SuppressWarnings("unchecked")
			User user = ((HemaArrayResult<User>) baseResult).getObjects().get(0);
			// The user is stored before toMain, so TabActivity finds it and can connect chat with
			// its token.
			getApplicationContext().setUser(user);
			toMain();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		if (netTask.getHttpInformation() == DyhHttpInformation.CLIENT_LOGIN)
			toMain();
		else
			text.setText(baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		if (netTask.getHttpInformation() == DyhHttpInformation.CLIENT_LOGIN)
			toMain();
		else
			text.setText("网络连接失败");
	}

	@Override
	protected void findView() {
		text = (TextView) findViewById(R.id.text);
	}
}
