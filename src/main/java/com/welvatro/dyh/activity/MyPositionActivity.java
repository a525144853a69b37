/*
 * Lets the user choose one of three position settings, coded "1", "2" and "3", and saves the
 * choice with a CLIENT_SAVE request. The position field is the shared state: the intent extra
 * seeds it, row clicks and radio checks update it, the confirm button sends it, and a server
 * success copies it onto the application's current user. The screen then closes one second later.
 * setListener needs findView to have bound the views and getExras to have set position first.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

/**
 * 我的位置
 * 
 */
public class MyPositionActivity extends DyhActivity {
	private LinearLayout ll_all, ll_friend, ll_self;
	private ImageButton titleLeft;
	private Button titleRight;
	private TextView titleText;
	private RadioButton rbtn_all, rbtn_friend, rbtn_self;
	private String position;// 当前位置
	private User user;

	/**
	 * Only a transition to checked is acted on. The unchecks that checkRbtn causes on the other
	 * two buttons are ignored, and re-checking the already checked button fires nothing because
	 * its state does not change, so there is no loop.
	 */
	private CompoundButton.OnCheckedChangeListener checkchangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int id = buttonView.getId();
			if(id == R.id.rbtn_all){
				log_i("checked1==>"+isChecked);
				if(isChecked){
					position = "1";
					checkRbtn(position);
				}
			}else if(id == R.id.rbtn_friend){
				if(isChecked){
					position = "2";
					checkRbtn(position);
				}
			}else if(id == R.id.rbtn_self){
				if(isChecked){
					position = "3";
					checkRbtn(position);
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it already exists for anything the base
		// class does while it is being created.
		setContentView(R.layout.activity_my_position);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case CLIENT_SAVE:
			// The dialog opened here is closed in callAfterDataBack for the same request type.
			showProgressDialog("正在保存");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case CLIENT_SAVE:
			cancelProgressDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case CLIENT_SAVE:
			showTextDialog("修改成功");
			// The application's in-memory user gets the new flag only after the server has
			// accepted it, so a failed save leaves it unchanged.
			getApplicationContext().getUser().setPositionflag(position);
			
			// Waiting 1000 ms leaves the success dialog visible for a moment before the screen
			// closes.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					finish();
				}
			}, 1000);
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case CLIENT_SAVE:
			// The server's own message is shown here, while callBackForGetDataFailed shows a fixed
			// text when no usable response arrived.
			showTextDialog(baseResult.getMsg());
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case CLIENT_SAVE:
			showTextDialog("保存失败");
			break;
		default:
			break;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (Button) findViewById(R.id.button_title_right);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		ll_friend = (LinearLayout) findViewById(R.id.ll_friend);
		ll_self = (LinearLayout) findViewById(R.id.ll_self);

		rbtn_all = (RadioButton) findViewById(R.id.rbtn_all);
		rbtn_friend = (RadioButton) findViewById(R.id.rbtn_friend);
		rbtn_self = (RadioButton) findViewById(R.id.rbtn_self);
	}

	@Override
	protected void getExras() {
		// With no "position" extra this is null. checkRbtn then checks the third button, but
		// position itself stays null until the user picks an option.
		position = getIntent().getStringExtra("position");
		user = (User) getIntent().getSerializableExtra("user");
	}

	@Override
	protected void setListener() {
		titleText.setText("我的位置");
		titleLeft.setOnClickListener(listener);
		titleRight.setText("确定");
		// This runs before the checked-change listener is attached, so the initial selection does
		// not call back and does not overwrite position.
		checkRbtn(position);

		ll_all.setOnClickListener(listener);
		ll_friend.setOnClickListener(listener);
		ll_self.setOnClickListener(listener);
		titleRight.setOnClickListener(listener);
		
		rbtn_all.setOnCheckedChangeListener(checkchangeListener);
		rbtn_friend.setOnCheckedChangeListener(checkchangeListener);
		rbtn_self.setOnCheckedChangeListener(checkchangeListener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.button_title_left) {
				finish();
			} else if (id == R.id.ll_all) {
				position = "1";
				checkRbtn(position);
			} else if (id == R.id.ll_friend) {
				position = "2";
				checkRbtn(position);
			} else if (id == R.id.ll_self) {
				position = "3";
				checkRbtn(position);
			} else if (id == R.id.button_title_right) {
				// The token comes from the application's user, while the other profile fields come
				// from the user passed in the intent. Two arguments are fixed to "无", and the
				// selection made on this screen goes last.
				getNetWorker().clientSave(getApplicationContext().getUser().getToken(), user.getNickname(), user.getSex(), "无", user.getSelfsign(), "无", 
						user.getPositionflag(), user.getAge(), position);
			}
		}
	};

	/**
	 * Any value other than "1" or "2", including "3", null or an unknown code, selects the third
	 * button. Example: "5" checks rbtn_self and unchecks the other two.
	 */
	private void checkRbtn(String position) {
		if ("1".equals(position)) {
			rbtn_all.setChecked(true);
			rbtn_friend.setChecked(false);
			rbtn_self.setChecked(false);
		} else if ("2".equals(position)) {
			rbtn_all.setChecked(false);
			rbtn_friend.setChecked(true);
			rbtn_self.setChecked(false);
		} else {
			rbtn_all.setChecked(false);
			rbtn_friend.setChecked(false);
			rbtn_self.setChecked(true);
		}
	}

}
