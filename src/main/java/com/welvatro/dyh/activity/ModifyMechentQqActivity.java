/*
 * Screen for editing a merchant's QQ number: keyid and the current qq come from the launching
 * intent, and the current qq is shown in the text field. The title's right button sends a
 * merchantSave request that updates the "qq" field. The network callbacks act only on
 * MERCHANT_SAVE: they show a progress dialog before the call and dismiss it after. On success the
 * screen returns qq to the caller with RESULT_OK and closes; on a server failure it shows the
 * server's message. The qq field is shared by getExras, the click handler and the success
 * callback.
 */
package com.welvatro.dyh.activity;

import android.app.Activity;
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
 * 修改商家QQ号码
 */
public class ModifyMechentQqActivity extends DyhActivity{
	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	private EditText editext;
	private String keyid;
	private String qq;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the next lines read qq and editext, so both
		// must be assigned by the time super.onCreate returns.
		setContentView(R.layout.activity_modifyfishingqq);
		super.onCreate(savedInstanceState);
		if (!isNull(qq)) {
			editext.setText(qq);
		}
	}
	
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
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
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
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
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case MERCHANT_SAVE:
			Intent intent = new Intent(this, MerchantInforActivity.class);
			// This is the value read from the field at click time, which passed the non-empty
			// check before the request was sent.
			intent.putExtra("qq", qq);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case MERCHANT_SAVE:
			// The screen stays open on a server rejection, so the user can correct the number and
			// press the button again.
			showTextDialog(baseResult.getMsg());
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask,
			int failedType) {
	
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
		qq = mIntent.getStringExtra("qq");
	}

	@Override
	protected void setListener() {
		titleText.setText("QQ");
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
				// qq is overwritten before the check, so an empty entry that is rejected still
				// replaces the number passed in.
				qq = editext.getText().toString();
				if (isNull(qq)) {
					showTextDialog("请输入QQ号码");
					return;
				}
				// "qq" names the merchant field to update, and keyid is the record id taken from
				// the launching intent.
				getNetWorker().merchantSave(token, keyid,"qq",qq);
				
			}
		});
		
	}

}
