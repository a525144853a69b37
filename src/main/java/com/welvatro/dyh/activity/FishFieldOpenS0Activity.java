/*
 * Takes the first step of an application form, collecting phone, QQ, charge type and charge, and
 * passes them with the "id" extra it was opened with to FishFieldOpenS1Activity. Only the phone is
 * required; the other three may be sent as empty strings. This screen is not finished when the
 * next step opens, so back returns to it with its fields intact.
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
import com.welvatro.dyh.R;

/**
 * 申请场主第一步：电话、QQ、收费方式和收费标准，下一步选开通时长
 */
public class FishFieldOpenS0Activity extends DyhActivity {
	private TextView titleText;
	private ImageButton titleLeft;
	private Button next;
	private EditText mobile, qq, chargetype, charge;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fishfieldopens0);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		next = (Button) findViewById(R.id.next);
		mobile = (EditText) findViewById(R.id.mobile);
		qq = (EditText) findViewById(R.id.qq);
		chargetype = (EditText) findViewById(R.id.chargetype);
		charge = (EditText) findViewById(R.id.charge);
	}

	@Override
	protected void getExras() {
		id = mIntent.getStringExtra("id");
	}

	@Override
	protected void setListener() {
		titleText.setText("申请场主");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone is only checked for being empty after trimming; its format is not
				// checked here.
				if (isNull(mobile.getText().toString().trim())) {
					showTextDialog("请输入联系电话");
					return;
				}
				Intent it = new Intent(mContext, FishFieldOpenS1Activity.class);
				// id is forwarded unchanged from the opening Intent and stays null if none was
				// given.
				it.putExtra("id", id);
				it.putExtra("mobile", mobile.getText().toString().trim());
				it.putExtra("qq", qq.getText().toString().trim());
				it.putExtra("chargetype", chargetype.getText().toString().trim());
				it.putExtra("charge", charge.getText().toString().trim());
				startActivity(it);
			}
		});
	}
}
