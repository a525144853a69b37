/*
 * Shows an introduction text passed in the Intent. getExras reads the "jianjie" text and the
 * "biaoti" key; findView binds the views, picks the title from that key and fills in the text;
 * setListener makes the back icon finish the activity. Nothing here starts a network request, and
 * all five network callbacks are empty.
 */
package com.welvatro.dyh;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

public class FieldInfoActivity extends DyhActivity {
	TextView tvjianjie, text_title;
	ImageView goback;
	String jianjie, biaoti;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout goes in before super.onCreate so that findView's findViewById calls find the
		// views whenever the base class runs that hook.
		setContentView(R.layout.activity_fieldinfo);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
	                                        HemaBaseResult baseResult) {
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
	                                       HemaBaseResult baseResult) {
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
	}

	@Override
	protected void findView() {
		goback = (ImageView) findViewById(R.id.goback);
		tvjianjie = (TextView) findViewById(R.id.tvjianjie);
		text_title = (TextView) findViewById(R.id.text_title);
		// getExras must have run first. A null biaoti and values other than the two shown
		// leave the title as the layout sets it.
		if ("qunluo".equals(biaoti)) {
			text_title.setText("群落简介");
		} else if ("diaochang".equals(biaoti)) {
			text_title.setText("钓场简介");
		}
		tvjianjie.setText(jianjie);
	}

	@Override
	protected void getExras() {
		jianjie = mIntent.getStringExtra("jianjie");
		biaoti = mIntent.getStringExtra("biaoti");
	}

	@Override
	protected void setListener() {
		goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
