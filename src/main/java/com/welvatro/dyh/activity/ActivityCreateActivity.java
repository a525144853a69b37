/*
 * Screen for composing and publishing a new activity: the user enters a title and content, picks a
 * date and time in a dialog, gets a place either from a map screen or from the launching intent,
 * and picks invitees from a friend list. The map and invite screens report back through
 * onActivityResult with request codes 222 and 333. Their results fill the shared fields
 * act_address, latitude, longitude and ids, which the confirm button reads. Confirm checks the
 * inputs in a fixed order and then calls activityAdd. The network callbacks show and hide a
 * progress dialog, report failures, and on success broadcast a refresh action and close the screen
 * after one second.
 */
package com.welvatro.dyh.activity;

import android.app.Activity;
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
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.Calendar;

import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 新建活动
 */
public class ActivityCreateActivity extends DyhActivity {

	private TextView titleText, acttime, actaddress;
	private ImageButton titleLeft, titleRight;
	private EditText edit_title, edit_content;
	private LinearLayout ll_acttime, ll_actaddress, ll_invite;
	private CheckBox rbtn_only;

	private HemaButtonDialog dialog;
	/**
	 * type decides where the place comes from; time holds "yyyy-MM-dd HH:mm" once the time dialog
	 * is confirmed and stays null before that, so the time check on confirm fails until a time is
	 * chosen.
	 */
	private String type, time, date_p, time_p, address = "", act_address = "",
			latitude = "", longitude = "", ids = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_activity_add);
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Current picker selection, seeded with the present moment by init and rewritten by the picker
	 * listeners on every change, so reopening the dialog starts from the last value touched even
	 * if that dialog was cancelled.
	 */
	private int year, month, day, hour, minute;
	private DatePicker datePicker;
	private TimePicker timePicker;

	/**
	 * Calendar.MONTH is zero based, for example March gives 2, so the formatting code adds 1
	 * before printing.
	 */
	private void init() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case ACTIVITY_ADD:
			// Only the publish request shows a progress dialog; callAfterDataBack closes it for
			// the same request.
			showProgressDialog("活动正在发布");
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
		case ACTIVITY_ADD:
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
		case ACTIVITY_ADD:
			// The refresh broadcast and finish are delayed by 1000 ms so the success message is
			// visible before the screen closes.
			showTextDialog("活动发布成功");
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					sendBroadcast();
					finish();
				}
			}, 1000);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends an intent with only the action set and no extras.
	 */
	private void sendBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.welvatro.dyh.refresh");
		sendBroadcast(intent);
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case ACTIVITY_ADD:
			// Shows the message text returned by the server for a rejected publish.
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
		case ACTIVITY_ADD:
			// failedType is not inspected; every transport failure gets the same retry message.
			showTextDialog("发布失败，请重试");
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
		// Only type "2" takes the site name and coordinates from the intent; for other types they
		// keep their initial empty values until the map screen returns.
		type = mIntent.getStringExtra("type");
		if ("2".equals(type)) {
			act_address = mIntent.getStringExtra("sitename");
			latitude = mIntent.getStringExtra("lat");
			longitude = mIntent.getStringExtra("lng");
		}
	}

	@Override
	protected void setListener() {
		titleText.setText("新建活动");
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setOnClickListener(listener);
		titleRight.setImageResource(R.drawable.confirm);
		ll_acttime.setOnClickListener(listener);
		// Only type "1" makes the address row open the map; any other type shows act_address as
		// fixed text that cannot be changed here.
		if ("1".equals(type)) {
			ll_actaddress.setOnClickListener(listener);
		} else {
			actaddress.setText(act_address);
		}
		ll_invite.setOnClickListener(listener);
		titleRight.setOnClickListener(listener);
	}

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
			switch (v.getId()) {
			case R.id.button_title_left:
				dialog = new HemaButtonDialog(mContext);
				dialog.setText("确定放弃该活动的编辑么");
				dialog.setLeftButtonText("确定");
				dialog.setRightButtonText("取消");
				dialog.setButtonListener(buttonlistener);
				break;
			case R.id.button_title_right:
				String title = edit_title.getText().toString().trim();
				String content = edit_content.getText().toString().trim();
				// Checks run as title, time, content, place, invitees; only the first missing item
				// is reported and no request is sent.
				if (isNull(title)) {
					showTextDialog("活动标题不能为空");
				} else if (isNull(time)) {
					showTextDialog("请选择活动时间");
				} else if (isNull(content)) {
					showTextDialog("活动内容不能为空");
				} else if (isNull(act_address)) {
					showTextDialog("请选择活动地点");
				} else if (isNull(ids)) {
					showTextDialog("请选择邀请好友");
				} else {
					// The checkbox is sent as the string "1" when checked and "0" otherwise.
					int display = rbtn_only.isChecked() ? 1 : 0;
					getNetWorker().activityAdd(
							getApplicationContext().getUser().getToken(),
							title, content, time, act_address, "0", ids, display
									+ "", longitude, latitude, address);
				}
				break;
			case R.id.ll_invite:
				Intent itInvite = new Intent(mContext,
						InviteFriendsActivity.class);
				// Request code 333 is matched in onActivityResult to read the chosen ids.
				startActivityForResult(itInvite, 333);
				break;
			case R.id.ll_actaddress:
				Intent itMap = new Intent(mContext, RongChatAddMapAcitivity.class);
				itMap.putExtra("comefrom", "3");
				// The coordinates stored in shared preferences under "lng" and "lat" are passed on
				// to the map screen, together with comefrom "3"; the result returns under request
				// code 222.
				itMap.putExtra("lng", XtomSharedPreferencesUtil.get(mContext, "lng"));
				itMap.putExtra("lat", XtomSharedPreferencesUtil.get(mContext, "lat"));
				startActivityForResult(itMap, 222);
				break;
			case R.id.ll_acttime:
				log_i("选择时间");
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.time_picker, null);
				datePicker = (DatePicker) view.findViewById(R.id.datepicker);
				timePicker = (TimePicker) view.findViewById(R.id.timepicker);
				// The pickers start from the fields, not from the current clock, so a previous
				// choice carries over.
				timePicker.setCurrentHour(hour);
				timePicker.setCurrentMinute(minute);
				timePicker
						.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

							@Override
							public void onTimeChanged(TimePicker view,
									int hourOfDay, int minu) {
								hour = hourOfDay;
								minute = minu;
							}
						});
				datePicker.init(year, month, day,
						new DatePicker.OnDateChangedListener() {

							@Override
							public void onDateChanged(DatePicker view, int y,
									int m, int d) {
								year = y;
								month = m;
								day = d;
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
								// Pads each part to two digits, for example month 2, day 5, hour 9
								// and minute 7 give "-03-05 09:07" after the year.
								time = year
										+ "-"
										+ (month + 1 < 10 ? "0" + (month + 1)
												: month + 1)
										+ "-"
										+ (day < 10 ? "0" + day : day)
										+ " "
										+ (hour < 10 ? "0" + hour : hour)
										+ ":"
										+ (minute < 10 ? "0" + minute
												: minute);
								// The date and time halves are also kept separately as date_p and
								// time_p.
								date_p = year
										+ "-"
										+ (month + 1 < 10 ? "0" + (month + 1)
												: month + 1)
										+ "-"
										+ (day < 10 ? "0" + day : day);
								time_p = (hour < 10 ? "0" + hour : hour) + ":"
										+ (minute < 10 ? "0" + minute : minute);
								acttime.setText(time);
								dialog.cancel();
							}
						});
				builder.show();
				break;
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, and super.onActivityResult is likewise called
		// only for RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 222:
				// Coordinates are overwritten even when no address comes back, while the label and
				// act_address change only for a non-empty address.
				longitude = data.getStringExtra("lng");
				latitude = data.getStringExtra("lat");
				if (!isNull(data.getStringExtra("address"))) {
					act_address = data.getStringExtra("address");
					log_i(act_address);
					log_i(latitude);
					log_i(longitude);
					actaddress.setText(act_address);
				}
				break;
			case 333:
				// ids is stored exactly as the invite screen returned it and is only checked for
				// emptiness before publishing.
				ids = data.getExtras().getString("ids");
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
