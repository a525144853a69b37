/*
 * Screen for editing a merchant's mobile number: it pre-fills the field from the launching intent,
 * validates the entry when the title's right button is tapped, and sends it to the server as the
 * "mobile" field of the merchant identified by keyid. The network callbacks show a progress dialog
 * around the save. On success the new number goes back to the caller with RESULT_OK. On failure
 * the server's message is shown.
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

public class ModifyMerchantMobileActivity extends DyhActivity {
	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	private EditText editext;

	private String keyid, mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modifyfishingmobile);
		super.onCreate(savedInstanceState);

		// mobile and editext are only assigned in getExras and findView, so this depends on those
		// having run inside super.onCreate.
		if (!isNull(mobile)) {
			editext.setText(mobile);
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case MERCHANT_SAVE:
			showProgressDialog("正在保存商店详情");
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
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case MERCHANT_SAVE:
			Intent intent = new Intent(this, MerchantInforActivity.class);
			// Returns the field value captured at the tap that started the request, so the caller
			// gets exactly what was saved.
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
		case MERCHANT_SAVE:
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
		// keyid is passed unchanged to merchantSave to pick which merchant record is updated.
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
				// The field is overwritten before validation, so a rejected entry still replaces
				// the earlier value until the next tap.
				mobile = editext.getText().toString();
				if (isNull(mobile)) {
					showTextDialog("请输入手机号码");
				} else if (editext.getText().toString().length() < 11) {
					showTextDialog("您输入的手机号不正确");
				} else {
					getNetWorker().merchantSave(token, keyid, "mobile", mobile);
				}
			}
		});
	}

}
