/*
 * Shows a fixed coupon-rules page whose title bar holds a title and a back button. findView looks
 * up the two title views, and setListener sets the title text and makes the button close the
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
 * 优惠券使用规则（静态说明）
 */
public class YouhuiquanGuizeActivity extends DyhActivity {
	private TextView titleText;
	private ImageButton titleLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set ahead of super.onCreate, because findViewById returns null for
		// these ids until a layout containing them is set.
		setContentView(R.layout.activity_youhuiquanguize);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
	}

	@Override
	protected void setListener() {
		titleText.setText("优惠券规则");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
