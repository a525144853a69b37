/*
 * Screen where the user types a remark for the group named by the "groupid" intent extra and
 * submits it with the session token through the network worker's groupOperate call. Blank input
 * shows a toast and sends nothing. When a REMARK_ADD reply arrives, the server callbacks show a
 * success or failure toast and close the screen.
 */
package com.welvatro.dyh;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatro.dyh.model.RemarkAdd;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

public class ChangeQunZuNameActivity extends DyhActivity {
	ImageButton button_title_left,button_title_right;
	TextView text_title;
	TextView wancheng,changenickname;
	EditText changeName;
	
	String groupid;
	
	String friend_id;
	/**
	 * Captured once in onCreate from the current user and reused by the submit handler.
	 */
	String token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup the base class runs during
		// its onCreate finds this layout's views.
		setContentView(R.layout.activity_changename);
		super.onCreate(savedInstanceState);
		
		// Dereferenced directly, so a logged-in user must exist when this screen opens.
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		
	}
	
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		HemaArrayResult<RemarkAdd> sResult;
		RemarkAdd add;
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		// Only REMARK_ADD replies are handled here; other request types fall through to default
		// and are ignored.
		switch (information) {
		case REMARK_ADD:
			sResult = (HemaArrayResult<RemarkAdd>) baseResult;
			// Reads the first element, so the result list must hold at least one object.
			add = sResult.getObjects().get(0);
			Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		HemaArrayResult<RemarkAdd> sResult;
		RemarkAdd add;
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case REMARK_ADD:
			sResult = (HemaArrayResult<RemarkAdd>) baseResult;
			add = sResult.getObjects().get(0);
			// A failed reply gets a longer toast but still closes the screen, as success does.
			Toast.makeText(mContext, "修改失败!", Toast.LENGTH_LONG).show();
			finish();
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
		button_title_left = (ImageButton) findViewById(R.id.button_title_left);
		text_title = (TextView) findViewById(R.id.text_title);
		button_title_right = (ImageButton) findViewById(R.id.button_title_right);
		
		changenickname = (TextView) findViewById(R.id.changenickname);
		// The nickname label from the shared layout is hidden on this screen.
		changenickname.setVisibility(View.GONE);
		
		changeName = (EditText) findViewById(R.id.changeName);
		wancheng = (TextView) findViewById(R.id.wancheng);
	}

	@Override
	protected void getExras() {
		groupid = mIntent.getStringExtra("groupid");
	}

	@Override
	protected void setListener() {
		//设置title
		text_title.setText("备注");
		
		//返回
		button_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
		//完成
		wancheng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = changeName.getText().toString();
				// Only a zero-length entry is rejected; an entry of spaces such as "  " is not
				// empty and is sent.
				if(name == null || name.isEmpty()){
					Toast.makeText(mContext, "尚未输入，请输入！", Toast.LENGTH_SHORT).show();
					return;
				}else{
					// The token, group id and typed name fill their slots and the other arguments
					// are empty strings; the screen finishes at once, without waiting for a
					// callback.
					getNetWorker().groupOperate(token, "9", "", groupid, "", name);
					finish();
				}
			}
		});
		
		
	}

}
