/*
 * Screen for writing a comment or reply. Intent extras name what is being replied to, and input is
 * capped at 140 characters with a live counter. Submitting sends a reply-add request through the
 * network worker. The network callbacks show a progress dialog while that request runs and close
 * it afterwards. On server success the screen returns RESULT_OK and closes; on server or transport
 * failure it shows a message. The fields filled from the extras are read later by replyAdd.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

public class AddReplyActivity extends DyhActivity {
	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	private EditText editText;
	private TextView textView;

	/**
	 * Empty input is rejected with a dialog and no request is sent. When a parent name is present,
	 * the content gets a reply prefix: name "A" and text "ok" become "回复 A：ok". That prefix is
	 * added after the 140-character filter, so the sent text can be longer than 140. A missing
	 * parent id becomes "0", and the field itself is overwritten, so any later submit also sends
	 * "0".
	 */
	private void replyAdd() {
		String token = getApplicationContext().getUser().getToken();
		String content = editText.getText().toString();
		if (isNull(content)) {
			showTextDialog("请输入内容");
			return;
		}
		if (!isNull(parentnameExra)) {
			content = "回复 " + parentnameExra + "：" + content;
		}
		if (isNull(parentidExra)) {
			parentidExra = "0";
		}
		getNetWorker().replyAdd(token, keytypeExra, keyidExra, content,
				parentidExra);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Each callback switches on the request type and acts only for REPLY_ADD; other request
		// types fall through untouched.
		switch (information) {
		case REPLY_ADD:
			showProgressDialog("正在提交");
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
		case REPLY_ADD:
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
		case REPLY_ADD:
			// RESULT_OK tells the launching screen the reply was stored, so it can refresh.
			setResult(RESULT_OK);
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
		case REPLY_ADD:
			// Shows the message the server returned for the rejected request.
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
		case REPLY_ADD:
			showTextDialog("提交失败");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_addreply);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		editText = (EditText) findViewById(R.id.edittext);
		textView = (TextView) findViewById(R.id.textview);
	}

	/**
	 * Each of these holds null when the matching extra is missing from the intent.
	 */
	private String keytypeExra;
	private String keyidExra;
	private String parentidExra;
	private String parentnameExra;

	@Override
	protected void getExras() {
		keytypeExra = mIntent.getStringExtra("keytype");
		keyidExra = mIntent.getStringExtra("keyid");
		parentidExra = mIntent.getStringExtra("parentid");
		parentnameExra = mIntent.getStringExtra("parentname");
		log_i("keytypeExra=" + keytypeExra);
		log_i("keyidExra=" + keyidExra);
		log_i("parentidExra=" + parentidExra);
		log_i("parentnameExra=" + parentnameExra);
	}

	@Override
	protected void setListener() {
		titleText.setText("评论");
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setText("提交");
		titleRight.setOnClickListener(new SendListener());

		// The 140 limit here and the 140 in the counter are separate literals, so change them
		// together.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				140) });

		editText.addTextChangedListener(new TextChangeListener());
	}

	private class TextChangeListener implements TextWatcher {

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
			// Shows the current length against the cap, e.g. "12/140".
			textView.setText(s.toString().length() + "/" + 140);
		}
	}

	private class SendListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			replyAdd();
		}
	}
}
