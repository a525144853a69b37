/*
 * Shows the firstceate_popup layout as a screen that closes when its shuoming text is tapped.
 */
package com.welvatro.dyh;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ShowZuJiActivity extends DyhActivity{
TextView shuoming;

@Override
protected void onCreate(Bundle savedInstanceState) {
	setContentView(R.layout.firstceate_popup);
	super.onCreate(savedInstanceState);
}

@Override
protected void findView() {
	shuoming = (TextView) findViewById(R.id.shuoming);
}

@Override
protected void setListener() {
     shuoming.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Tapping shuoming is the only exit this screen sets up itself.
			finish();
		}
	});

}
}
