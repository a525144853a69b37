/*
 * Hands video recording to the system camera and returns its result code and Intent unchanged to
 * the caller.
 */
package com.welvatro.dyh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * 录制视频：交给系统录像，录好的视频 Uri 原样返回
 */
public class CameraActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checking savedInstanceState stops a recreated activity from launching the camera a
		// second time.
		if (savedInstanceState == null)
			startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		setResult(resultCode, data);
		finish();
	}
}
