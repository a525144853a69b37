/*
 * Lets the user edit a fishing field's mobile number and save it to the server. The title-right
 * button checks the typed number and sends it with the keyid received in the intent. On success,
 * the number goes back to the caller as the "mobile" result extra and the screen closes. On
 * failure, the server's message is shown in a dialog.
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

public class ModifyFishingMobileActivity extends DyhActivity {
	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	private EditText editext;
	private String keyid;
	private String mobile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the passed-in number is shown only after
		// it, once mobile and editext have been filled.
		setContentView(R.layout.activity_modifyfishingmobile);
		super.onCreate(savedInstanceState);
		if (!isNull(mobile)) {
			editext.setText(mobile);
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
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
			// Closes the progress dialog once the save response has arrived, before the success or
			// failure handling runs.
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
			Intent intent = new Intent(ModifyFishingMobileActivity.this,FishFieldInforActivity.class);
			// mobile holds the number that passed the click-handler checks, so the caller receives
			// the newly saved value.
			intent.putExtra("mobile", mobile);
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
		editext = (EditText) findViewById(R.id.edittext);
	

	}

	@Override
	protected void getExras() {
		keyid = mIntent.getStringExtra("keyid");
		mobile = mIntent.getStringExtra("mobile");
	}

	@Override
	protected void setListener() {
		titleText.setText("手机号码");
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
				// mobile is overwritten before validation, so rejected input still replaces the
				// earlier value.
				mobile = editext.getText().toString();
				if (isNull(mobile)) {
					showTextDialog("请输入手机号码");
					return;
				}
				// Only a length below 11 is rejected: "1380013" fails, while 11 or more characters
				// pass and are not checked for digits.
				if (editext.getText().toString().length()<11) {
					showTextDialog("您输入的手机号不正确");
					return;
				}
				// Saves a single field: the name "mobile" with its new value, for the field
				// identified by keyid.
				getNetWorker().fishingFieldSave(token, keyid,"mobile",mobile);
			}
		});

	}

}
