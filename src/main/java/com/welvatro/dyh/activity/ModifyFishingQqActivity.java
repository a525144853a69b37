/*
 * Lets the user edit a fishing field's QQ number and save it to the server. keyid and qq come in
 * as intent extras, and qq prefills the text box. The title bar's right button reads the box,
 * shows a prompt if it is empty, and otherwise sends a save request for the "qq" field. The
 * network callbacks close the progress dialog, return the new number with RESULT_OK on success,
 * and show the server's message on failure.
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

public class ModifyFishingQqActivity extends DyhActivity {
	/**
	 * keyid identifies the fishing field being edited; qq starts as the passed-in number and is
	 * replaced by the typed text on each save click.
	 */
	private String keyid, qq;
	private ImageButton titleLeft;
	private Button titleRight;
	private TextView titleText;
	private EditText editext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modifyfishingqq);
		super.onCreate(savedInstanceState);
		// The box is prefilled only when a number was passed in, so an empty extra leaves the box
		// blank.
		if (!isNull(qq)) {
			editext.setText(qq);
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
	protected void callAfterDataBack(final HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case FISHING_FIELD_SAVE:// 钓鱼场信息保存
			cancelProgressDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(final HemaNetTask netTask,
			final HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case FISHING_FIELD_SAVE:// 钓鱼场信息保存
			Intent intent = new Intent(ModifyFishingQqActivity.this,
					FishFieldInforActivity.class);
			// qq now holds the text read at the last click, so the caller receives the number that
			// was just saved.
			intent.putExtra("qq", qq);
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
		case FISHING_FIELD_SAVE:// 钓鱼场信息保存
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
				// qq is overwritten before validation, so an empty entry also replaces the stored
				// value.
				qq = editext.getText().toString();
				if (isNull(qq)) {
					showTextDialog("请输入QQ号码");
				} else {
					// The "qq" argument names which attribute of the record keyid is updated.
					getNetWorker().fishingFieldSave(token, keyid, "qq", qq);
				}

			}
		});
	}

}
