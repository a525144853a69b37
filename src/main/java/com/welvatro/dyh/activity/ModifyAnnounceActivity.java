/*
 * Lets the user edit an announcement passed in by intent extras, save it to the server and hand
 * the saved text back to the calling screen. The keyid and notice extras are read into fields, and
 * the text fills the edit box. The title-right button sends announceSave with the current user's
 * token. Network callbacks, switched on DyhHttpInformation, show a progress dialog around the
 * save, finish with RESULT_OK and the new text on success, or show the server's message on
 * failure.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

public class ModifyAnnounceActivity extends DyhActivity {
	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	private String keyid;
	private String notice;
	private EditText editext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modifyannounce);
		super.onCreate(savedInstanceState);
		// Both editext and notice are read here, so findView and getExras must already have run by
		// this point.
		editext.setText(notice);
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		editext = (EditText) findViewById(R.id.edittext);
	}

	@Override
	protected void getExras() {
		keyid = mIntent.getStringExtra("keyid");
		notice = mIntent.getStringExtra("notice");
	}

	@Override
	protected void setListener() {
		titleText.setText("公告");
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setText("编辑");
		titleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				User user = DyhApplication.getInstance().getUser();
				String token = user.getToken();
				// The notice field is overwritten before the request is sent, so the success
				// callback returns the edited text rather than the original extra.
				notice = editext.getText().toString();
				// Empty input is stopped here with a prompt, and no network request is made.
				if (isNull(notice)) {
					showTextDialog("请输入公告内容");
					return;
				}
				getNetWorker().announceSave(token, keyid, notice);
			}
		});

	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case ANNOUNCE_SAVE:
			// For ANNOUNCE_SAVE, this dialog stays up until callAfterDataBack cancels it.
			showProgressDialog("正在保存公告");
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

		case ANNOUNCE_SAVE:
			cancelProgressDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {

	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {

		case ANNOUNCE_SAVE:
			Intent intent = new Intent(this, FishFieldInforActivity.class);
			// The caller receives the saved text under the same "notice" key this screen was
			// opened with.
			intent.putExtra("notice", notice);
			setResult(RESULT_OK, intent);
			finish();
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

		case ANNOUNCE_SAVE:
			// On a failed save the screen stays open, so the user can correct the text and press
			// the button again.
			showTextDialog(baseResult.getMsg());
			break;

		default:
			break;
		}
	}
}
