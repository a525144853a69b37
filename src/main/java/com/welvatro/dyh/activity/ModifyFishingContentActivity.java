/*
 * Lets the user edit the detail text of one fishing field, save it to the server, and hand the
 * saved text back to the calling screen. The intent supplies the field's keyid and current
 * content. The title-right button reads the edit box and sends a FISHING_FIELD_SAVE request. The
 * callbacks show a progress dialog before the request and dismiss it afterwards. On success they
 * return content with RESULT_OK and close the screen.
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

/**
 * 编辑钓场详情
 *
 */
public class ModifyFishingContentActivity extends DyhActivity {
	private TextView titleText;// 标题
	private ImageButton titleLeft;
	private Button titleRight;
	private EditText editext;
	/**
	 * Identifies the fishing field being edited and is sent unchanged with every save request.
	 */
	private String keyid;;
	/**
	 * Starts as the incoming text and is overwritten with the edited text on each save tap, so the
	 * success callback returns exactly what was sent.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and editext is touched only after it, so the
		// view lookups must be done by then.
		setContentView(R.layout.activity_modifyfishingcontent);
		super.onCreate(savedInstanceState);
		if(!isNull(content)){
			editext.setText(content);
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case FISHING_FIELD_SAVE:
			showProgressDialog("正在保存钓场详情");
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
		case FISHING_FIELD_SAVE:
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
		case FISHING_FIELD_SAVE:
			// The intent only carries the extra back, because setResult delivers it to whichever
			// activity started this one.
			Intent intent=new Intent(ModifyFishingContentActivity.this,FishFieldInforActivity.class);
			intent.putExtra("content", content);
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
		case FISHING_FIELD_SAVE:
			// A server rejection shows its message and keeps the screen open, so the user can edit
			// and try again.
			showTextDialog(baseResult.getMsg());
			break;
		default:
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
		editext = (EditText)findViewById(R.id.edittext);
	}

	@Override
	protected void getExras() {
		keyid=mIntent.getStringExtra("keyid");
		content=mIntent.getStringExtra("content");
	}

	@Override
	protected void setListener() {
		titleText.setText("钓场详情");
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
				content=editext.getText().toString();
				// An empty entry is refused here and no request is sent.
				if(isNull(content)){
					showTextDialog("请输入钓场详情");
				}else{
					// The literal "content" is passed alongside the value, naming which field the
					// text is for.
					getNetWorker().fishingFieldSave(token, keyid,"content",content);
				}
			}
		});

	}

}
