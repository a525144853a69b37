/*
 * Collects a name from the user and hands it back to the calling screen. Confirming with an empty
 * name only shows a toast and stays open. Otherwise the name goes back under the "name" extra with
 * result code 333, and the screen closes. Cancelling hides the root view and closes without
 * setting a result.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.R;

public class AddFishActivity extends DyhActivity{
	View all;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_addfish);
		super.onCreate(savedInstanceState);
		final EditText et = (EditText) findViewById(R.id.edit);
		TextView yes = (TextView) findViewById(R.id.yes);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = et.getText().toString();
				if(isNull(name)){
					Toast.makeText(mContext, "请输入名称!", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					intent.putExtra("name", name);
					// Callers must check for result code 333 to know a name came back; the cancel
					// path never sets it.
					setResult(333, intent );
					finish();
				}
			}
		});
		all = findViewById(R.id.all);
		TextView no = (TextView) findViewById(R.id.no);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				all.setVisibility(View.INVISIBLE);
				// Finishing without setResult leaves the caller with the default canceled result.
				finish();
			}
		});
	}
}
