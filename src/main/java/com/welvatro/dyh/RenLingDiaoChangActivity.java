/*
 * Collects a claim form for the fishing field identified by the "field_id" extra and sends it
 * through fishingFieldAdmit with the current user's token. The right title button checks that the
 * three required fields are filled and maps the radio choice to an applicant code before sending.
 * Whether the server reports success or failure, the returned message is shown in a toast and the
 * screen closes.
 */
package com.welvatro.dyh;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

public class RenLingDiaoChangActivity extends DyhActivity {
	/**
	 * Read once in onCreate from the application's current user and sent with every submission.
	 */
	String token;
	
	ImageButton button_title_left;
	ImageButton button_title_right;
	
	EditText nickname;
	EditText xingming;
	EditText dianhuahaoma;
	EditText buchongxinxi;
	RadioGroup shenfen;
	RadioButton diaoyoushengfen;
	RadioButton changzhushengfen;
	/**
	 * Taken from the launching intent in getExras; it is null when the caller put no "field_id"
	 * extra.
	 */
	String field_id;
	/**
	 * The empty string set in onCreate is always overwritten by the submit handler before it is
	 * sent.
	 */
	String applicant;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_renlingdiaochang);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		applicant = new String();
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {

	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {

	}

	/**
	 * This and the failure callback behave the same way, so any server answer ends the screen.
	 */
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		int error_code = baseResult.getError_code();
		String msg = baseResult.getMsg();
		Log.d("FISHING_FIELD_ADMIT", error_code + ":" + msg);
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		int error_code = baseResult.getError_code();
		String msg = baseResult.getMsg();
		Log.d("callBackForServerFailed", error_code + ":" + msg);
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * A network-level failure shows nothing and keeps the screen open, so the user can tap submit
	 * again.
	 */
	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {

	}

	@Override
	protected void findView() {
		button_title_left = (ImageButton)findViewById(R.id.button_title_left);
		button_title_right = (ImageButton)findViewById(R.id.button_title_right);
		
		nickname = (EditText)findViewById(R.id.nickname);
		xingming = (EditText)findViewById(R.id.xingming);
		dianhuahaoma = (EditText)findViewById(R.id.dianhuahaoma);
		buchongxinxi = (EditText)findViewById(R.id.buchongxinxi);
		shenfen = (RadioGroup)findViewById(R.id.shenfen);
		diaoyoushengfen = (RadioButton)findViewById(R.id.diaoyoushengfen);
		changzhushengfen = (RadioButton)findViewById(R.id.changzhushengfen);
		
	}

	@Override
	protected void getExras() {
		field_id = mIntent.getStringExtra("field_id");
	}

	@Override
	protected void setListener() {
		button_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		button_title_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String changming = nickname.getText().toString();
				String renming = xingming.getText().toString();
				String dianhua = dianhuahaoma.getText().toString();
				String buchong = buchongxinxi.getText().toString();
				// "2" only when diaoyoushengfen is checked; "1" covers both changzhushengfen
				// checked and nothing checked.
				boolean checked = diaoyoushengfen.isChecked();
				if (checked) {
					applicant = "2";
				} else {
					applicant = "1";
				}
				// The field name, person name and phone must be non-empty, while buchong may be
				// empty. There is no trimming, so a value of only spaces passes this check.
				if (!changming.equals("") && !renming.equals("") && !dianhua.equals("")) {
					// renming is passed before changming, so the argument order differs from the
					// order the fields are read above.
					getNetWorker().fishingFieldAdmit(token, field_id, applicant, renming, changming, dianhua, buchong);

				} else {
					Toast.makeText(mContext, "信息不完整!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
}
