/*
 * Lets the user edit the remark shown for a friend. The friend's id, nickname and current remark
 * come from intent extras, and the edit box starts with the current remark. Tapping the done label
 * sends the typed text, with the user's token, through the network worker. A REMARK_ADD reply,
 * whether it succeeds or fails, shows a toast and closes the screen; all other replies and request
 * hooks do nothing. getExras must run before findView, because findView reads the extras that
 * getExras stores.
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

public class ChangeNameActivity extends DyhActivity {

	ImageButton button_title_left, button_title_right;
	TextView text_title, changenickname, wancheng;
	String token, friend_id, friend_nickname, friend_remark;
	EditText changeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_changename);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		// The token is read once at creation and reused for every remark request sent from this
		// screen.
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
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Only the remark request is handled here; any other request type falls through to the
		// default and is ignored.
		switch (information) {
		case REMARK_ADD: {
			HemaArrayResult<RemarkAdd> sResult = (HemaArrayResult<RemarkAdd>) baseResult;
			RemarkAdd add = sResult.getObjects().get(0);
			Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
			finish();
		}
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
		case REMARK_ADD: {
			HemaArrayResult<RemarkAdd> sResult = (HemaArrayResult<RemarkAdd>) baseResult;
			// The first object is read only when one is present, since this branch only reports
			// failure.
			RemarkAdd add = (sResult.getObjects() == null || sResult.getObjects().isEmpty()) ? null
					: sResult.getObjects().get(0);
			Toast.makeText(mContext, "修改失败!", Toast.LENGTH_LONG).show();
			finish();
		}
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
		// The nickname is shown as a fixed label, while the remark below it is the only editable
		// value.
		changenickname.setText("昵称：" + friend_nickname);
		changeName = (EditText) findViewById(R.id.changeName);
		changeName.setText(friend_remark);
		// This needs the friend_remark extra to be present, because its length moves the cursor to
		// the end of the prefilled text.
		changeName.setSelection(friend_remark.length());
		wancheng = (TextView) findViewById(R.id.wancheng);
	}

	@Override
	protected void getExras() {
		friend_id = mIntent.getStringExtra("friend_id");
		friend_nickname = mIntent.getStringExtra("friend_nickname");
		friend_remark = mIntent.getStringExtra("friend_remark");
	}

	@Override
	protected void setListener() {
		text_title.setText("备注");
		button_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wancheng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = changeName.getText().toString();
				// Text rejected by isNull only shows a prompt, and no request is sent.
				if (isNull(name)) {
					Toast.makeText(mContext, "尚未输入，请输入！", Toast.LENGTH_SHORT).show();
				} else {
					// The reply comes back tagged as REMARK_ADD to the server callbacks above, and
					// both of them finish the activity.
					getNetWorker().remarkAdd(token, friend_id, name);
				}
			}
		});
	}

}
