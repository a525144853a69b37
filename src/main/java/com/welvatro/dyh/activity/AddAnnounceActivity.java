/*
 * Screen where the user types an announcement and submits it as an ANNOUNCE_ADD request for the
 * item whose keyid came in the launching intent. The title's right button reads the text, refuses
 * empty input and sends it with the logged-in user's token. The network callbacks show a progress
 * dialog before the request and dismiss it afterwards. On server success the typed text goes back
 * to the caller as the "notice" extra with RESULT_OK and the screen closes; on server failure the
 * server's message is shown.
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

/**添加公告
 */
public class AddAnnounceActivity extends DyhActivity {
	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	/**
	 * Read from the launching intent's "keyid" extra and passed unchanged to announceAdd.
	 */
	private String keyid;
	private EditText editext;
	/**
	 * Captured when the user submits, so the success callback returns exactly the text that was
	 * sent, even if the field is edited while the request runs.
	 */
	private String notice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_addannounce);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case ANNOUNCE_ADD:
			showProgressDialog("正在添加公告");
			break;

		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {

		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case ANNOUNCE_ADD:
			cancelProgressDialog();
			break;

		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case ANNOUNCE_ADD:
			Intent intent = new Intent(this, FishFieldInforActivity.class);
			intent.putExtra("notice", notice);
			setResult(RESULT_OK, intent );
			finish();
			break;

		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {

		case ANNOUNCE_ADD:
			showTextDialog(baseResult.getMsg());
			break;

		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		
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
		titleRight.setText("添加");
		titleRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DyhApplication instance = DyhApplication.getInstance();
				User user = instance.getUser();
				// Requires a logged-in user, because the token is read before the text is checked
				// for emptiness.
				String token = user.getToken();

				notice = editext.getText().toString();
				if (isNull(notice)) {
					showTextDialog("请输入公告内容");
					return;
				}

				getNetWorker().announceAdd(token, "1", keyid, notice);
			}
		});
	}
}
