/*
 * Builds a dialog whose one text view is the record button; its touch listener calls start on
 * press and finish on release or cancel. start fills the shared fields path, recorder and
 * startTime, and finish reads them. A null recorder is how finish learns that start failed. show
 * resets the button text before each display, and report passes the outcome to the listener when
 * one is set.
 */
package com.welvatro.dyh.view;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaRecorder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import xtom.frame.util.XtomBaseUtil;
import xtom.frame.util.XtomFileUtil;

/**
 * Voice recording panel: recording runs while the button is held down. On release the panel closes
 * and the listener gets the file and its length in seconds; a take under one second, or a failed
 * one, is dropped and reported with an empty path.
 */
public class RecordView {
	private Activity activity;
	private Dialog dialog;
	private TextView button;
	private RecordListener recordListener;
	private MediaRecorder recorder;
	private String path;
	private long startTime;

	public RecordView(Activity activity) {
		this.activity = activity;
		button = new TextView(activity);
		button.setGravity(Gravity.CENTER);
		// 40 dp in pixels, e.g. 80 px at density 2.0.
		int padding = (int) (40 * activity.getResources().getDisplayMetrics().density);
		button.setPadding(padding, padding, padding, padding);
		button.setText("按住 说话");
		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					start();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					finish();
					break;
				}
				// Returning true claims the gesture, so the view keeps getting the later up or
				// cancel event.
				return true;
			}
		});
		dialog = new Dialog(activity);
		dialog.setTitle("录音");
		dialog.setContentView(button);
	}

	public void setRecordListener(RecordListener recordListener) {
		this.recordListener = recordListener;
	}

	public void show() {
		button.setText("按住 说话");
		dialog.show();
	}

	private void start() {
		// A fresh name in the temp directory for each take, so takes do not overwrite one another.
		path = XtomFileUtil.getTempFileDir(activity) + XtomBaseUtil.getFileName() + ".amr";
		new File(path).getParentFile().mkdirs();
		recorder = new MediaRecorder();
		try {
			// The setters follow the order MediaRecorder requires: source, format, encoder, file,
			// then prepare and start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
			// Taken only once recording has started, so the length counts recorded time.
			startTime = System.currentTimeMillis();
			button.setText("松开 结束");
		} catch (IOException | RuntimeException e) {
			// On any failure the recorder is freed and nulled, which later makes finish report an
			// empty path.
			recorder.release();
			recorder = null;
		}
	}

	private void finish() {
		dialog.dismiss();
		if (recorder == null) {
			report("", "0");
			return;
		}
		// Whole seconds, rounded down: a 1.8 s hold gives 1 and is kept, a 0.9 s hold gives 0 and
		// is dropped.
		long seconds = (System.currentTimeMillis() - startTime) / 1000;
		boolean ok = true;
		try {
			// stop throws RuntimeException when nothing usable was recorded; that counts as a
			// failed take.
			recorder.stop();
		} catch (RuntimeException e) {
			ok = false;
		}
		recorder.release();
		recorder = null;
		if (ok && seconds >= 1) {
			report(path, String.valueOf(seconds));
		} else {
			// The dropped file is deleted, and the listener gets an empty path with duration "0".
			new File(path).delete();
			report("", "0");
		}
	}

	private void report(String path, String duration) {
		if (recordListener != null)
			recordListener.OnFinished(path, duration);
	}

	public interface RecordListener {
		void OnFinished(String path, String duration);
	}
}
