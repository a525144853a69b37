/*
 * Screen for editing the user's personal signature. Extras supply the current signature and a
 * User, the views are then bound and filled, and tapping confirm validates the text and sends it
 * through clientSave. The network callbacks, filtered to CLIENT_SAVE, show and hide a progress
 * dialog, then either store the new signature on the application's user and close after a second,
 * or show an error.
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
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

/***
 * 个性签名的修改
 */
public class ModifyActivity extends DyhActivity {
	private TextView titleText;
	private Button titleRight;
	private ImageButton titleLeft;
	private EditText edit;
	private String hint;

	/**
	 * Set at confirm time and read again in the success callback, so the cached user receives
	 * exactly the text that was sent.
	 */
	private String content = "";
	private User user;

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_title_left:
				finish();
				break;
			case R.id.button_title_right:
				// Trimmed before the emptiness check, so surrounding spaces are never saved.
				content = edit.getText().toString().trim();
				if (isNull(content))
					showTextDialog("个性签名不能为空");
				else
					getNetWorker().clientSave(
							getApplicationContext().getUser().getToken(),
							user.getNickname(), user.getSex(), "无", content,
							"无", user.getPositionflag(), user.getAge(),
							user.getPositionflag());
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_SAVE:
			showProgressDialog("正在保存");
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
		case CLIENT_SAVE:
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
		case CLIENT_SAVE:
			showTextDialog("个性签名保存成功");
			// Updates the in-memory user held by the application so the new signature is available
			// without reloading the profile.
			getApplicationContext().getUser().setSelfsign(content);
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					finish();
				}
			};
			// Closing one second later, instead of at once, leaves the success dialog visible
			// before the screen disappears.
			handler.postDelayed(runnable, 1000);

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
		case CLIENT_SAVE:
			// Shows the server's own message for a rejected save.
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
		case CLIENT_SAVE:
			// Covers requests that produced no server result; failedType is not used to vary the
			// message.
			showTextDialog("保存失败");
			break;
		default:
			break;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (Button) findViewById(R.id.button_title_right);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		edit = (EditText) findViewById(R.id.edit);
	}

	@Override
	protected void getExras() {
		hint = getIntent().getStringExtra("hint");
		user = (User) getIntent().getSerializableExtra("user");
	}

	@Override
	protected void setListener() {
		titleText.setText("个性签名");
		titleRight.setText("确定");
		edit.setHint("编辑个性签名");
		titleLeft.setOnClickListener(listener);
		// Prefills only a non-empty signature; otherwise the "编辑个性签名" placeholder shows.
		if (!isNull(hint)) {
			edit.setText(hint);
		}
		titleRight.setOnClickListener(listener);
	}

}
