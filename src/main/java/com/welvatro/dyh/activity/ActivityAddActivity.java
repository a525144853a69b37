/*
 * Edits an activity address. The incoming "address" extra prefills the text box, the right title
 * button returns the trimmed text as "address" with RESULT_OK, and back finishes with no result.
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
 * 填写活动地点，返回 address
 */
public class ActivityAddActivity extends DyhActivity {
	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	private EditText address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_activityadd);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		address = (EditText) findViewById(R.id.address);
		// A missing extra gives null, which TextView shows as an empty box.
		address.setText(mIntent.getStringExtra("address"));
	}

	@Override
	protected void setListener() {
		titleText.setText("活动地点");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// Trimming means input of only whitespace is returned as an empty string; nothing
				// is validated here.
				data.putExtra("address", address.getText().toString().trim());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
