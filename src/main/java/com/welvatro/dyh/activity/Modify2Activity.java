/*
 * Shows an edit screen for a single profile field, either the nickname or the age, chosen by the
 * "name" intent extra. setListener adapts the title, hint and input type to that field and
 * pre-fills the box from the "hint" extra. On confirm, the click listener validates the text and
 * calls clientSave, taking every other field from the User passed in the intent. The callbacks
 * react only to CLIENT_SAVE: a progress dialog while saving, and on success the application's
 * cached user is updated and the screen closes a second later.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

public class Modify2Activity extends DyhActivity {
	private ImageButton titleLeft;
	private Button titleRight;
	private TextView titleText;
	private EditText edit;
	private String name;
	private String hint;
	private String content;
	private User user;
	TextView xianbazi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_modify2);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_SAVE:
			this.showProgressDialog("正在保存");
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
		case CLIENT_SAVE:
			this.cancelProgressDialog();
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
		case CLIENT_SAVE:
			// Any name other than "昵称" counts as an age edit here, so the cached age is
			// overwritten whenever the field is not the nickname.
			if("昵称".equals(name)){
				Modify2Activity.this.showTextDialog("昵称修改成功");
				getApplicationContext().getUser().setNickname(content);
			}else{
				Modify2Activity.this.showTextDialog("年龄修改成功");
				getApplicationContext().getUser().setAge(content);
			}
			// Closing 1000 ms later gives the success dialog time to show before the screen goes
			// away.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Modify2Activity.this.finish();
				}
			}, 1000);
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
		case CLIENT_SAVE:
			// Shows the server's own message rather than a fixed text, unlike a failure to get
			// data, which shows "保存失败".
			this.showTextDialog(baseResult.getMsg());
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_SAVE:
			this.showTextDialog("保存失败");
			break;

		default:
			break;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) this.findViewById(R.id.text_title);
		titleRight = (Button) this.findViewById(R.id.button_title_right);
		titleLeft = (ImageButton) this.findViewById(R.id.button_title_left);
		edit = (EditText) this.findViewById(R.id.edit);
		xianbazi = (TextView) this.findViewById(R.id.xianbazi);
	}

	@Override
	protected void getExras() {
		name = this.getIntent().getStringExtra("name");
		hint = this.getIntent().getStringExtra("hint");
		// This user supplies the values that are not being edited in the save request.
		user = (User) this.getIntent().getSerializableExtra("user");
	}

	@Override
	protected void setListener() {
		titleRight.setText("确定");
		titleLeft.setOnClickListener(listener);
		// With a name that is neither "昵称" nor "年龄", the layout defaults are kept for title, hint,
		// input type and xianbazi.
		if ("昵称".equals(name)) {
			titleText.setText("昵称");
			edit.setHint("输入昵称");
			xianbazi.setVisibility(View.VISIBLE);
		} else if("年龄".equals(name)){
			edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			edit.setHint("输入年龄");
			titleText.setText("年龄");
			xianbazi.setVisibility(View.GONE);
		}
		// Pre-fills the box with the current value so the user edits it instead of retyping it.
		if (!isNull(hint)) {
			edit.setText(hint);
		}
		titleRight.setOnClickListener(listener);
	}

	//点击侦听
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id==R.id.button_title_left){//点击了返回键
				Modify2Activity.this.finish();
			}
			else if(id==R.id.button_title_right){
				
				
				// Trimming means input of only spaces counts as empty in the checks below.
				content = edit.getText().toString().trim();
				if ("昵称".equals(name)) {
					if(isNull(content)){
						Modify2Activity.this.showTextDialog("昵称不能为空");
						return;
					}
				}else if("年龄".equals(name)){
					if(isNull(content)){
						Modify2Activity.this.showTextDialog("请输入年龄");
						return;
					}
					// Only ages from 1 to 199 pass: for example, "25" is accepted, while "0" and
					// "200" are rejected.
					if(!((Integer.valueOf(content)>0)&&(Integer.valueOf(content)<200))){
						Modify2Activity.this.showTextDialog("请输入正常的年龄");
						return;
					}
				}
				// A null or empty self-sign is sent as "无" in a nickname save.
				if("昵称".equals(name)){
					String selfsign = user.getSelfsign();
					if (selfsign == null) {
						selfsign = "无";
					}
					if(selfsign.equals("")){
						selfsign = "无";
					}
					// Arguments are token, nickname, sex, "无", self-sign, "无", position flag, age,
					// position flag. This call puts the new text in the nickname slot.
					getNetWorker().clientSave(getApplicationContext().getUser().getToken(), content, user.getSex(), "无",
							selfsign, "无", user.getPositionflag(), user.getAge(), user.getPositionflag());
				}else{
					// Same argument order, but the new text fills the age slot and the user's
					// nickname is sent unchanged.
					getNetWorker().clientSave(getApplicationContext().getUser().getToken(), user.getNickname(), user.getSex(), "无",
							user.getSelfsign(), "无", user.getPositionflag(), content, user.getPositionflag());
				}
			}
		}
	};
}
