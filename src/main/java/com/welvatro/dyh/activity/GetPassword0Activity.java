/*
 * Resets a password through three chained requests. codeGet sends a code to the phone, codeVerify
 * checks the typed code, and the token in its reply is passed straight to passwordReset with the
 * new password. The new password is read from its field when the verify reply arrives, not when
 * reset is pressed, so editing it in between changes what is sent. A successful reset closes the
 * screen one second later.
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
 * 找回密码：手机号、短信验证码、新密码
 */
public class GetPassword0Activity extends DyhActivity {
	private TextView titleText;
	private Button titleRight;
	private ImageButton titleLeft;
	private EditText username;
	private EditText code;
	private EditText new_pwd;
	private Button getcode;
	private Button reset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_get_password0);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		// Every request, the code request included, shows the same progress dialog.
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
		case CODE_GET:
			showTextDialog("验证码已发送");
			break;
		case CODE_VERIFY:
			@SuppressWarnings("unchecked")
			String temp_token = ((HemaArrayResult<String>) baseResult)
					.getObjects().get(0);
			getNetWorker().passwordReset(temp_token,
					new_pwd.getText().toString().trim());
			break;
		case PASSWORD_RESET:
			showTextDialog("密码重设成功，请登录");
			// The one-second delay keeps the success dialog on screen briefly before the activity
			// closes.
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
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		getcode = (Button) findViewById(R.id.getcode);
		reset = (Button) findViewById(R.id.reset);
	}

	@Override
	protected void setListener() {
		titleText.setText("找回密码");
		titleRight.setVisibility(View.GONE);
		titleLeft.setOnClickListener(listener);
		getcode.setOnClickListener(listener);
		reset.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The phone is read on every click, but it is only validated once the back button is
			// ruled out.
			String mobile = username.getText().toString().trim();
			int id = v.getId();
			if (id == R.id.button_title_left) {
				finish();
			} else if (!mobile.matches("^[1][3-8]\\d{9}")) {
				showTextDialog("请输入正确的手机号");
			} else if (id == R.id.getcode) {
				getNetWorker().codeGet(mobile);
			} else if (isNull(code.getText().toString().trim())) {
				showTextDialog("请输入验证码");
			} else if (isNull(new_pwd.getText().toString().trim())) {
				showTextDialog("请输入新密码");
			} else {
				// Reset begins with codeVerify; passwordReset is only sent from
				// callBackForServerSuccess once verification succeeds.
				getNetWorker().codeVerify(mobile, code.getText().toString().trim());
			}
		}
	};
}
