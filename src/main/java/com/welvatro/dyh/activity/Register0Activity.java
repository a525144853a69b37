/*
 * Runs registration as a chain of requests, each started from the success callback of the one
 * before. Get code sends clientVerify, and its success triggers codeGet for the same number.
 * Register sends codeVerify, and the temporary token it returns is passed with password and
 * nickname to clientAdd. Success on clientAdd tells the user to log in and closes the screen a
 * second later.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

/**
 * 注册：手机号验证、短信验证码、密码和昵称
 */
public class Register0Activity extends DyhActivity {
	private TextView titleText;
	private Button titleRight;
	private ImageButton titleLeft;
	private EditText username;
	private EditText code;
	private EditText password;
	private EditText nickname;
	private Button getcode;
	private Button register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register0);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		// Shown for every request in the chain and dismissed after each reply.
		showProgressDialog("正在处理");
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		cancelProgressDialog();
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_VERIFY:
			// The number is taken from the finished request's own params, so the code goes to the
			// number that passed verification even if the field was edited since.
			getNetWorker().codeGet(netTask.getParams().get("username"));
			break;
		case CODE_GET:
			showTextDialog("验证码已发送");
			break;
		case CODE_VERIFY:
			@SuppressWarnings("unchecked")
			String temp_token = ((HemaArrayResult<String>) baseResult)
					.getObjects().get(0);
			// Password and nickname are read from the fields at this moment, not when Register was
			// pressed.
			getNetWorker().clientAdd(temp_token,
					password.getText().toString().trim(),
					nickname.getText().toString().trim());
			break;
		case CLIENT_ADD:
			showTextDialog("注册成功，请登录");
			// The one-second delay keeps the dialog visible before the screen closes.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 1000);
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		showTextDialog(baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		showTextDialog("请求失败");
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (Button) findViewById(R.id.button_title_right);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		username = (EditText) findViewById(R.id.username);
		code = (EditText) findViewById(R.id.code);
		password = (EditText) findViewById(R.id.password);
		nickname = (EditText) findViewById(R.id.nickname);
		getcode = (Button) findViewById(R.id.getcode);
		register = (Button) findViewById(R.id.register);
	}

	@Override
	protected void setListener() {
		titleText.setText("注册");
		titleRight.setVisibility(View.GONE);
		titleLeft.setOnClickListener(listener);
		getcode.setOnClickListener(listener);
		register.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String mobile = username.getText().toString().trim();
			int id = v.getId();
			// Back is checked first, so it works even when the number field is empty or invalid.
			if (id == R.id.button_title_left) {
				finish();
			} else if (!mobile.matches("^[1][3-8]\\d{9}")) {
				showTextDialog("请输入正确的手机号");
			} else if (id == R.id.getcode) {
				getNetWorker().clientVerify(mobile);
			} else if (isNull(code.getText().toString().trim())) {
				showTextDialog("请输入验证码");
			} else if (isNull(password.getText().toString().trim())) {
				showTextDialog("请输入密码");
			} else if (isNull(nickname.getText().toString().trim())) {
				showTextDialog("请输入昵称");
			} else {
				getNetWorker().codeVerify(mobile, code.getText().toString().trim());
			}
		}
	};
}
