/*
 * Lets a user edit and save a shop's detail text. The caller passes the current text as the
 * "content" extra and the shop id as "keyid". The edit button reads the field, rejects empty
 * input, and sends a merchant save request with the logged-in user's token. The network callbacks
 * show a progress dialog before that request and close it after. On success the activity returns
 * RESULT_OK with the saved text; on a server error it shows the server's message.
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
 * 商店详情修改
 * 
 */
public class ModifyMerchantContentActivity extends DyhActivity {
	private ImageButton titleLeft;
	private Button titleRight;
	private TextView titleText;
	private EditText editext;
	private String content, keyid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modifymerchantcontent);
		super.onCreate(savedInstanceState);
		// The field is prefilled only when the passed text passes the isNull check; otherwise it
		// keeps the layout's default.
		if (!isNull(content)) {
			editext.setText(content);
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation info = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Each callback switches on the request type, so only MERCHANT_SAVE reacts here and other
		// requests are ignored.
		switch (info) {
		case MERCHANT_SAVE:
			showProgressDialog("正在保存商店详情");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation info = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case MERCHANT_SAVE:
			cancelProgressDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation info = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case MERCHANT_SAVE:
			Intent intent = new Intent(this, MerchantInforActivity.class);
			intent.putExtra("content", content);
			// The caller gets the saved text under "content", taken when the button was pressed,
			// not the field's current text.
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
		DyhHttpInformation info = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case MERCHANT_SAVE:
			// The activity stays open after a server-side failure, so the user can correct the
			// text and press the button again.
			showTextDialog(baseResult.getMsg());
			break;

		default:
			break;
		}
	}

	/**
	 * Nothing is shown to the user when the request itself fails to return data.
	 */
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
		content = mIntent.getStringExtra("content");
	}

	@Override
	protected void setListener() {
		titleText.setText("商店详情");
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
				DyhApplication application = DyhApplication.getInstance();
				User user = application.getUser();
				String token = user.getToken();
				// The field's text replaces content before validation, so a later success result
				// carries exactly the text that was sent.
				content = editext.getText().toString();
				if (isNull(content)) {
					showTextDialog("请输入商店详情");
				} else {
					// The literal "content" names which shop field to update, and keyid is
					// whatever id the caller passed in the intent.
					getNetWorker().merchantSave(token, keyid, "content",
							content);
				}
			}
		});
	}

}
