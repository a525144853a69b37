/*
 * Shows the signed-in user's nickname under a fixed title, with a back button that closes the
 * screen.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.R;

/**
 * 场主身份：显示当前用户的名称
 */
public class AuthActivity extends DyhActivity {
	private TextView titleText, name;
	private ImageButton titleLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_auth);
		super.onCreate(savedInstanceState);
		// name is assigned only in findView, which this class never calls, so this line relies on
		// super.onCreate having run findView against the layout set above.
		name.setText(getApplicationContext().getUser().getNickname());
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		name = (TextView) findViewById(R.id.name);
	}

	@Override
	protected void setListener() {
		titleText.setText("身份认证");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
