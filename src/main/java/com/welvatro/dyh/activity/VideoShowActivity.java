/*
 * Opens the system video picker, reads the picked item's file path from the DATA column, and
 * returns it as videoPath with RESULT_OK.
 */
package com.welvatro.dyh.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * 为帖子选取视频：从系统视频库选一个，以文件路径 videoPath 返回
 */
public class VideoShowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The picker is started only on first creation; after a recreation the earlier pick is
		// still pending, so it is not started again.
		if (savedInstanceState == null)
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or a query with no row sets no result, so the caller receives
		// RESULT_CANCELED; finish runs in every case.
		if (resultCode == RESULT_OK) {
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { MediaStore.Video.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst())
				setResult(RESULT_OK, new Intent().putExtra("videoPath", cursor.getString(0)));
			if (cursor != null)
				cursor.close();
		}
		finish();
	}
}
