/*
 * Runs a login screen for mobile-number-and-password sign-in and for QQ and WeChat sign-in. Each
 * edit to either field runs checkNextable, which enables the login button; the button then sends
 * clientLogin. The QQ and WeChat buttons authorize through ShareSDK, and onComplete passes the
 * returned profile to thirdSave. Both requests share the network callbacks below: a progress
 * dialog brackets each request, success stores the returned User in the application context and
 * moves on, and failures show a dialog. ShareSDK is started in onCreate and stopped in onDestroy.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.DyhNetWorker;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaUtil;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import xtom.frame.XtomActivityManager;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

/**
 * 登录界面
 */
public class LoginActivity extends DyhActivity implements
		PlatformActionListener {
	private TextView forgeTextView, register;
	private ImageView ivclose;
	private EditText usernameEditText, passwordEditText;
	private Button loginButton;
	private View qq_login, wechat_login;
	// 是否进入过main
	private boolean isComeMain;

	// 是否是从activity中过来的
	private boolean isComeActivity = true;

	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so the findViewById calls in findView can
		// resolve the login widgets.
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Both login requests share one progress dialog, and callAfterDataBack dismisses it for
		// the same two cases.
		switch (information) {
		case CLIENT_LOGIN:
		case THIRD_SAVE:
			showProgressDialog("正在登录");
			break;
		default:
			break;
		}
	}
	
	@Override
    protected void callAfterDataBack(HemaNetTask netTask) {
    	DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LOGIN:
		case THIRD_SAVE:
			cancelProgressDialog();
			break;
		default:
			break;
		}
    }

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LOGIN:
			@SuppressWarnings("unchecked")
			HemaArrayResult<User> uResult = (HemaArrayResult<User>) baseResult;
			// Only the first User in the array result is used.
			User user = uResult.getObjects().get(0);
			Log.d("user", user.toString());
			getApplicationContext().setUser(user);
			// The stored credentials come from the request's own params, so they are the values
			// actually sent, even if the fields changed while the request was running.
			String username = netTask.getParams().get("username");
			String password = netTask.getParams().get("password");
			XtomSharedPreferencesUtil.save(mContext, "username", username);
			XtomSharedPreferencesUtil.save(mContext, "password", password);
				// Every open activity is finished before TabActivity starts, so back navigation
				// cannot return to the login screen.
				XtomActivityManager.finishAll();
				Intent it = new Intent(this, TabActivity.class);
				it.putExtra("change", "1");
				startActivity(it);
			
			break;
		// Unlike a password login, a third-party save leaves this activity open and only marks the
		// third-party save flag before opening AddFriendNewActivity.
		case THIRD_SAVE:
			@SuppressWarnings("unchecked")
			HemaArrayResult<User> tResult = (HemaArrayResult<User>) baseResult;
			User tUser = tResult.getObjects().get(0);
			getApplicationContext().setUser(tUser);
			HemaUtil.setThirdSave(mContext, true);
			Intent intent = new Intent(mContext, AddFriendNewActivity.class);
			intent.putExtra("keytype", "1");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LOGIN:
		case THIRD_SAVE:
			// A server-side rejection shows the server's own message, while transport failures
			// below show a fixed "login failed" text.
			showTextDialog(baseResult.getMsg());
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LOGIN:
		case THIRD_SAVE:
			showTextDialog("登录失败");
			break;
		default:
			break;
		}
	}

	@Override
	protected void findView() {
		register = (TextView) findViewById(R.id.register);
		usernameEditText = (EditText) findViewById(R.id.username);
		usernameEditText.clearFocus();
		// Focus is cleared and the keyboard hidden for both fields, so the screen opens without
		// the keyboard.
		mInputMethodManager.hideSoftInputFromWindow(
				usernameEditText.getWindowToken(), 0);
		passwordEditText = (EditText) findViewById(R.id.password);
		passwordEditText.clearFocus();
		mInputMethodManager.hideSoftInputFromWindow(
				passwordEditText.getWindowToken(), 0);
		forgeTextView = (TextView) findViewById(R.id.forget);
		loginButton = (Button) findViewById(R.id.login);
		ivclose = (ImageView) findViewById(R.id.ivclose);
		// The close icon starts hidden, so its finish listener only acts if the icon is made
		// visible elsewhere.
		ivclose.setVisibility(View.GONE);
		qq_login = findViewById(R.id.qq_login);
		wechat_login = findViewById(R.id.wechat_login);
	}

	@Override
	protected void getExras() {
		isComeMain = mIntent.getBooleanExtra("is_comemain", false);
		isComeActivity = mIntent.getBooleanExtra("is_comeactivity", false);
	}

	@Override
	protected void setListener() {
		ivclose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "e_loginactivity_login");
				Intent it = new Intent(mContext, Register0Activity.class);
				startActivity(it);

			}

		});
		loginButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String username = usernameEditText.getText().toString();
				String password = passwordEditText.getText().toString();
				DyhNetWorker netWorker = getNetWorker();
				// No validation happens here; the only guard is the button's enabled state, which
				// checkNextable maintains.
				netWorker.clientLogin(username, password);

			}
		});
		usernameEditText.addTextChangedListener(new OnTextChangeListener());
		passwordEditText.addTextChangedListener(new OnTextChangeListener());
		forgeTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "loginactivity_forgetthepassword");
				Intent it = new Intent(mContext, GetPassword0Activity.class);
				startActivity(it);
			}
		});
		qq_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog stays up until ShareSDK calls back onComplete, onCancel or onError,
				// each of which cancels it.
				showProgressDialog("正在授权");
				Platform platform = new QQ(mContext);
				platform.SSOSetting(false);
				// The activity itself is the listener, so all three authorization results arrive
				// in the PlatformActionListener methods at the end of this class.
				platform.setPlatformActionListener(LoginActivity.this);
				platform.authorize();
			}
		});
		wechat_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showProgressDialog("正在授权");
				Platform platform = ShareSDK.getPlatform(mContext, Wechat.NAME);
				platform.SSOSetting(false);
				platform.setPlatformActionListener(LoginActivity.this);
				platform.authorize();
			}
		});

	}

	/**
	 * Only afterTextChanged does work, so each completed edit to either field re-runs
	 * checkNextable.
	 */
	private class OnTextChangeListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			checkNextable();
		}
	}

	// 手机号格式正确且密码非空时才可点击登录
	private void checkNextable() {
		String username = usernameEditText.getText().toString();
		// matches() must cover the whole string, so this accepts exactly 11 digits starting with 1
		// and then 3 to 8: "13812345678" passes, "12812345678" and "1381234567" fail.
		String mobile = "^[1][3-8]\\d{9}";
		boolean c = !isNull(username) && username.matches(mobile);
		if (c) {
			String password = passwordEditText.getText().toString();
			c = !isNull(password);
		}
		// The button changes state only after an edit; its state before any typing comes from the
		// layout.
		if (c)
			loginButton.setEnabled(true);
		else
			loginButton.setEnabled(false);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		log_i("onCancel " + action);
		cancelProgressDialog();
		// Posting through a view shows the toast on the UI thread, whichever thread delivers the
		// callback.
		register.post(new Runnable() {

			@Override
			public void run() {
				XtomToastUtil.showLongToast(mContext, "您取消了授权");
			}
		});
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> datas) {
		log_i("onComplete " + action);
		cancelProgressDialog();
		String platName = platform.getName();
		String nickname = platform.getDb().getUserName();
		String thirduid = platform.getDb().getUserId();
		String avatar = platform.getDb().getUserIcon();
		String thirdtype = "1";
		String sex = platform.getDb().getUserGender();
		// Any gender other than "m", including null, is mapped to female.
		if ("m".equals(sex))
			sex = "男";
		else
			sex = "女";
		// Age is not read from the platform; "20" is always sent.
		String age = "20";
		// thirdtype starts as "1" and becomes "2" only for WeChat, so QQ and any other platform
		// send "1".
		if (platName.equals(QQ.NAME)) {
			thirdtype = "1";
		}
		if (platName.equals(Wechat.NAME)) {
			thirdtype = "2";
		}
		// The profile is saved to preferences before the request is sent, so it is stored even if
		// thirdSave later fails.
		XtomSharedPreferencesUtil.save(mContext, "thirdtype", thirdtype);
		XtomSharedPreferencesUtil.save(mContext, "thirduid", thirduid);
		XtomSharedPreferencesUtil.save(mContext, "avatar", avatar);
		XtomSharedPreferencesUtil.save(mContext, "nickname", nickname);
		XtomSharedPreferencesUtil.save(mContext, "sex", sex);
		XtomSharedPreferencesUtil.save(mContext, "age", age);
		// This request passes through callBeforeDataBack, so the "logging in" dialog replaces the
		// dismissed authorization dialog.
		getNetWorker().thirdSave(thirdtype, thirduid, avatar, nickname, sex,
				age);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		log_i("Platform" + platform);
		log_i("onError " + action);
		log_d("Throwable" + t);
		cancelProgressDialog();
		register.post(new Runnable() {

			@Override
			public void run() {
				XtomToastUtil.showLongToast(mContext, "授权失败");
			}
		});
	}

}
