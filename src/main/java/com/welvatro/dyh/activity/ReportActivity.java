/*
 * Lets the user write a report about a blog passed in by intent, then submit it. The right title
 * button trims the text, stops with a prompt if it is empty, and sends a REPORT_ADD request
 * through the network worker with the user's token and the blog id. The callbacks below act only
 * on REPORT_ADD. A progress dialog covers the request; success shows a dialog and closes the
 * screen a second later, and both failure paths show a message.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.Blog;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

public class ReportActivity extends DyhActivity {

	// 控件
	private EditText edit;
	private TextView titleText;
	private Button titleRight;
	private ImageButton titleLeft;

	// 数据
	private Blog blog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		// The progress dialog opened here is closed in callAfterDataBack for the same request
		// type.
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case REPORT_ADD:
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
		case REPORT_ADD:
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
		case REPORT_ADD:
			showTextDialog("举报提交成功");
			// The close is delayed by 1000 ms, and the Handler posts to the current thread's
			// looper, so the success dialog stays visible before finish() runs.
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
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case REPORT_ADD:
			// This shows the message returned by the server rather than a fixed text.
			showTextDialog(baseResult.getMsg());
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask,
			int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case REPORT_ADD:
			// failedType is not read, so every kind of fetch failure gets the same fixed message.
			showTextDialog("提交失败");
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
		Intent intent = getIntent();
		// This is read from the "blog" extra, and the submit handler later dereferences it to get
		// the blog id.
		blog = (Blog) intent.getSerializableExtra("blog");
	}

	@Override
	protected void setListener() {
		titleText.setText("举报");
		titleLeft.setOnClickListener(listener);
		titleRight.setText("确定");
		titleRight.setOnClickListener(listener);
	}

	private OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.button_title_left) {
				finish();
			} else if (id == R.id.button_title_right) {
				String content = edit.getText().toString().trim();
				// The check runs on the trimmed text, so input made only of whitespace is also
				// rejected.
				if (isNull(content)) {
					showTextDialog("请输入举报内容");
					return;
				}
				// The literal "1" is passed through unchanged alongside the token, blog id and
				// content.
				getNetWorker().reportAdd(getApplicationContext().getUser()
						.getToken(), "1", blog.getBlog_id(), content);
			}
		}
	};
}
