/*
 * Lets the user type an announcement and post it, together with the keytype and keyid values read
 * from the launching intent. The publish button takes the token from the application's current
 * user. Empty text gets a prompt instead of a request; otherwise the button calls announceAdd. The
 * network callbacks react only to ANNOUNCE_ADD. They show and then dismiss a progress dialog, and
 * show the server's message on failure. On success they broadcast a refresh action, set RESULT_OK
 * and close the screen.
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
 * 发布公告
 *
 */
public class PublicAnnounceActivity extends DyhActivity {
	private TextView titleText;// 标题
	private ImageButton titleLeft;// 左侧按钮
	private Button titleRight;// 右侧按钮
	private EditText editext;//输入的内容
	
	/**
	 * Filled from the "keytype" and "keyid" intent extras in getExras and passed unchanged to
	 * announceAdd; each stays null if its extra is absent.
	 */
	private String keytype,keyid;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_publicnotice);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case ANNOUNCE_ADD:
			showProgressDialog("正在发布公告");
			break;
		default:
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
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case ANNOUNCE_ADD:
			// Broadcasting before finish lets any receiver of the refresh action reload, and
			// RESULT_OK tells a caller that started this screen for a result that the post went
			// through.
			sendBroadcast();
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 刷新数据
	 */
	private void sendBroadcast(){
		// Only the action is set, so every receiver registered for that action string gets the
		// intent.
		Intent intent = new Intent();
		intent.setAction("com.welvatro.dyh.refresh");
		sendBroadcast(intent);
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case ANNOUNCE_ADD:
			showTextDialog(baseResult.getMsg());
			break;
		default:
			break;
		}
	}

	/**
	 * A request that fails to return data gets no message on this screen.
	 */
	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {

	}
	
	
	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);//标题
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);//左侧按钮
		titleRight = (Button) findViewById(R.id.button_title_right);//右侧按钮
		editext = (EditText) findViewById(R.id.edittext);//内容
	}

	@Override
	protected void getExras() {
		keytype = mIntent.getStringExtra("keytype");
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
		
		titleRight.setText("发布");
		titleRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				User user = DyhApplication.getInstance().getUser();
				String token = user.getToken();
				String notice= editext.getText().toString();
				// Empty input only shows the prompt and sends no request.
				if (isNull(notice)) {
					showTextDialog("请输入公告内容");
				}else {
					// The token comes from the user held by the application instance, read fresh
					// on each tap.
					getNetWorker().announceAdd(token, keytype, keyid, notice);
				}
			}
		});
	}
	
	
	
	
}
