/*
 * Collects a contact search keyword and returns it to the calling screen as the "key" extra with
 * RESULT_OK. The back button finishes with no result data.
 */
package com.welvatro.dyh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 搜索通讯录：输入的关键字以 key 返回，添加好友界面据此筛选手机联系人
 */
public class SearchPhoneNumActivity extends DyhActivity {
	private TextView titleText;
	private Button titleRight;
	private ImageButton titleLeft;
	private EditText keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search_phone_num);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (Button) findViewById(R.id.button_title_right);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		keyword = (EditText) findViewById(R.id.keyword);
	}

	@Override
	protected void setListener() {
		titleText.setText("搜索联系人");
		// The shared title bar's right button is relabelled here and serves as the submit action.
		titleRight.setText("搜索");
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
				// Trimming means input of only spaces comes back as an empty string rather than
				// being blocked, so the caller must cope with an empty key.
				data.putExtra("key", keyword.getText().toString().trim());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
