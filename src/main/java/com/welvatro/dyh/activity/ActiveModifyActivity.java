/*
 * Lets the user edit an existing activity passed in as the serializable extra "active" and save it
 * through the network worker's activitySave call. init runs after the base onCreate and reads the
 * activity and views that getExras and findView fill, so those must have run by then. The time
 * comes from a date/time picker dialog. The address comes from ActivityAddActivity (request 222)
 * and the invited friends from InviteFriendsActivity (request 333). The form is checked before
 * sending, and the ACTIVITY_SAVE callbacks show progress and the outcome, closing the screen one
 * second after a success.
 */
package com.welvatro.dyh.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.AboutDyh;
import com.welvatro.dyh.model.Blog;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.Calendar;

/**
 * 修改活动
 */
public class ActiveModifyActivity extends DyhActivity {
	// 属性控件
	private ImageButton titleLeft, titleRight;
	private TextView acttime, actaddress, titleText;
	private LinearLayout ll_acttime, ll_actaddress, ll_invite;
	private Blog active;
	private HemaButtonDialog dialog;
	private EditText edit_title, edit_content;
	private CheckBox rbtn_only;
	private DatePicker datePicker;
	private TimePicker timePicker;
	/**
	 * act_address and ids are what gets submitted, and ids holds comma-joined friend ids; both
	 * start empty, so the isNull checks block submission until they are filled.
	 */
	private String address = "", act_address = "", latitude = "",
			longitude = "", ids = "";
	/**
	 * Picker state; month is zero-based as Calendar and DatePicker give it, so it needs +1 when
	 * formatted.
	 */
	private int year, month, day, hour, minute;
	/**
	 * time is the "yyyy-MM-dd HH:mm" string that is sent; it starts as the activity's stored time
	 * and is only replaced when the picker is confirmed.
	 */
	private String date_p, time_p, time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_activity_add);
		super.onCreate(savedInstanceState);
		// 初始化属性
		init();
	}

	/**
	 * Seeds the picker fields with the current clock, not the activity's time, then copies the
	 * activity into the form and the submission fields.
	 */
	private void init() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		edit_title.setText(active.getName());
		edit_content.setText(active.getContent());
		acttime.setText(active.getActivetime());
		actaddress.setText(active.getActiveaddress());
		time = active.getActivetime();
		act_address = active.getActiveaddress();
		// Only an open flag of exactly "1" ticks the box; on save it is sent back as "1" or "0".
		rbtn_only.setChecked("1".equals(active.getOpenflag()));
		// Example: friends with ids 5 and 9 build ",5,9", and the substring below strips the
		// leading comma to give "5,9".
		for (AboutDyh ad : active.getNicknames()) {
			ids += "," + ad.getId();
		}
		// With no friends ids stays empty, and submission is refused until friends are chosen.
		if (!isNull(ids))
			ids = ids.substring(1);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Only the save request is handled; any other request type falls through silently.
		switch (information) {
		case ACTIVITY_SAVE:
			showProgressDialog("正在提交");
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
		case ACTIVITY_SAVE:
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
		case ACTIVITY_SAVE:
			showTextDialog("活动修改成功");
			// The success message is shown first, and the screen closes after 1000 ms on the main
			// thread's handler.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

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
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case ACTIVITY_SAVE:
			// A server-side rejection shows the server's own message, while a failure to get data
			// at all shows the generic retry text below.
			showTextDialog(baseResult.getMsg());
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
		case ACTIVITY_SAVE:
			showTextDialog("修改失败，请重试");
			break;
		default:
			break;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		edit_title = (EditText) findViewById(R.id.edit_title);
		edit_content = (EditText) findViewById(R.id.edit_content);
		ll_acttime = (LinearLayout) findViewById(R.id.ll_acttime);
		ll_actaddress = (LinearLayout) findViewById(R.id.ll_actaddress);
		ll_invite = (LinearLayout) findViewById(R.id.ll_invite);
		rbtn_only = (CheckBox) findViewById(R.id.rbtn_only);
		acttime = (TextView) findViewById(R.id.acttime);
		actaddress = (TextView) findViewById(R.id.actaddress);
	}

	@Override
	protected void getExras() {
		// init dereferences this Blog directly, so the launching intent must carry it under
		// "active".
		active = (Blog) this.getIntent().getSerializableExtra("active");
	}

	@Override
	protected void setListener() {
		titleText.setText("编辑活动");
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(listener);
		titleRight.setImageResource(R.drawable.confirm);
		ll_acttime.setOnClickListener(listener);
		ll_actaddress.setOnClickListener(listener);
		ll_invite.setOnClickListener(listener);
		titleRight.setOnClickListener(listener);
	}

	/**
	 * The left button discards the edits by finishing the screen; the right button only closes the
	 * dialog.
	 */
	private HemaButtonDialog.OnButtonListener buttonlistener = new HemaButtonDialog.OnButtonListener() {

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			finish();
			dialog.cancel();
		}
	};

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.button_title_left) {
				dialog = new HemaButtonDialog(mContext);
				dialog.setText("确定放弃该活动的编辑么");
				dialog.setLeftButtonText("确定");
				dialog.setRightButtonText("取消");
				dialog.setButtonListener(buttonlistener);
			} else if (id == R.id.button_title_right) {
				// Checks run in a fixed order (title, time, content, address, invitees); the first
				// failing one shows its message and returns without a request.
				String titleStr = edit_title.getText().toString().trim();
				String contentStr = edit_content.getText().toString().trim();
				if (isNull(titleStr)) {
					showTextDialog("活动标题不能为空");
					return;
				}
				if (isNull(time)) {
					showTextDialog("请选择活动时间");
					return;
				}
				if (isNull(contentStr)) {
					showTextDialog("活动内容不能为空");
					return;
				}
				if (isNull(act_address)) {
					showTextDialog("请选择活动地点");
					return;
				}
				if (isNull(ids)) {
					showTextDialog("请选择邀请好友");
					return;
				}
				// Sends the token, the activity id, the trimmed texts, the time, the address, the
				// ids and the open flag as "1"/"0".
				getNetWorker().activitySave(
						getApplicationContext().getUser().getToken(),
						active.getId(), titleStr, contentStr, time, act_address,0+"",
						ids, rbtn_only.isChecked() ? "1" : "0");
			} else if (id == R.id.ll_invite) {
				Intent itInvite = new Intent(mContext,
						InviteFriendsActivity.class);
				// The request codes 333 and 222 must match the cases in onActivityResult.
				startActivityForResult(itInvite, 333);
			} else if (id == R.id.ll_actaddress) {
				Intent itAddress = new Intent(mContext,
						ActivityAddActivity.class);
				// The current address is passed along so the picker screen can start from it.
				itAddress.putExtra("address", act_address);
				startActivityForResult(itAddress, 222);
			} else if (id == R.id.ll_acttime) {
				log_i("选择时间");
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.time_picker, null);
				datePicker = (DatePicker) view.findViewById(R.id.datepicker);
				timePicker = (TimePicker) view.findViewById(R.id.timepicker);
				timePicker
						.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

							@Override
							public void onTimeChanged(TimePicker view,
									int hourOfDay, int minute) {
								// These listeners write into the fields as the user scrolls, so
								// cancelling keeps the moved values, but time is only rebuilt on
								// confirm.
								hour = hourOfDay;
								ActiveModifyActivity.this.minute = minute;
							}
						});
				datePicker.init(year, month, day,
						new DatePicker.OnDateChangedListener() {

							@Override
							public void onDateChanged(DatePicker view,
									int year, int monthOfYear, int dayOfMonth) {
								ActiveModifyActivity.this.year = year;
								ActiveModifyActivity.this.month = monthOfYear;
								ActiveModifyActivity.this.day = dayOfMonth;
							}
						});
				builder.setView(view);
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Each part is zero-padded to two digits. For example, month 2,
								// day 5, hour 9 and minute 7 give "Y-03-05 09:07", with month
								// shifted by one because it is zero-based.
								time = year
										+ "-"
										+ (month + 1 < 10 ? "0" + (month + 1)
												: (month + 1))
										+ "-"
										+ (day < 10 ? "0" + day : day)
										+ " "
										+ (hour < 10 ? "0" + hour : hour)
										+ ":"
										+ (minute < 10 ? "0" + minute : minute);
								// date_p and time_p hold the date and clock halves separately and
								// are only stored in fields.
								date_p = year
										+ "-"
										+ (month + 1 < 10 ? "0" + (month + 1)
												: (month + 1)) + "-"
										+ (day < 10 ? "0" + day : day);
								time_p = (hour < 10 ? "0" + hour : hour) + ":"
										+ (minute < 10 ? "0" + minute : minute);
								acttime.setText(time);
								dialog.cancel();
							}
						});
				builder.show();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed child screens leave the form unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 222:
				// An empty returned address keeps the previous one.
				if (!isNull(data.getStringExtra("address"))) {
					act_address = data.getStringExtra("address");
					log_i(act_address);
					log_i(latitude);
					log_i(longitude);
					actaddress.setText(act_address);
				}
				break;
			case 333:
				// The returned string replaces the whole invitee list rather than adding to it.
				ids = data.getExtras().getString("ids");
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
