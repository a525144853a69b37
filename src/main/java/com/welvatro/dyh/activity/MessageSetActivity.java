/*
 * Lets the user mark one group as not to be notified about, using a checkbox backed by
 * GroupDBHelper. The group's id arrives as the "id" intent extra. On start, the checkbox shows
 * whether that group is already stored, and toggling it inserts or deletes the row straight away.
 * When the activity is destroyed, the ids of all stored groups are joined and handed to
 * ChatReceiver, so the notification filter matches the table. The network callbacks switch on the
 * request type but handle no cases.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.db.GroupDBHelper;
import com.welvatro.dyh.model.Group;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.chat.ChatReceiver;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.ArrayList;

/**
 * 功能:消息设置
 * 
 */
public class MessageSetActivity extends DyhActivity {
	private ImageButton titleLeft;
	private Button titleRight;
	private TextView titleText;
	private CheckBox check;

	private GroupDBHelper dbHelper;

	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_message_set);
		super.onCreate(savedInstanceState);
		dbHelper = new GroupDBHelper(mContext);
		init();
	}

	/**
	 * Reads check and id, which are only assigned in findView and getExras, so both of those must
	 * have run before this.
	 */
	private void init() {
		boolean isExist = dbHelper.isExist(new Group(id));
		check.setChecked(isExist);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {

		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {

		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {

		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {

		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {

		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (Button) findViewById(R.id.button_title_right);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		check = (CheckBox) findViewById(R.id.check);
	}

	@Override
	protected void getExras() {
		// This is null if the extra is absent, and it is then passed on unchanged to Group and to
		// delete.
		id = mIntent.getStringExtra("id");
	}

	@Override
	protected void setListener() {
		titleText.setText("消息设置");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.GONE);

		// Each change is written to the table at once, so saveSet later sees the table's current
		// state without any extra bookkeeping here.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					dbHelper.insertOrUpdate(new Group(id));
				} else {
					dbHelper.delete(id);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		saveSet();
		super.onDestroy();
	}

	/**
	 * Builds a comma-separated list of all stored group ids; for example, ids "12" and "15" give
	 * "12,15". The isNull check keeps the first id from getting a leading comma. A group whose
	 * getGroup_id throws is left out. An empty table sends null rather than an empty string.
	 */
	private void saveSet() {
		ArrayList<Group> all = dbHelper.selectAll();
		String ids = null;
		if (all.size() > 0) {
			for (Group g : all) {
				try {
					if (isNull(ids)) {
						ids = g.getGroup_id();
					} else {
						ids = ids + "," + g.getGroup_id();
					}
				} catch (Exception e) {

				}
			}
			ChatReceiver.setNoNoticeGroupIds(ids);
		} else {
			ChatReceiver.setNoNoticeGroupIds(null);
		}
	}
}
