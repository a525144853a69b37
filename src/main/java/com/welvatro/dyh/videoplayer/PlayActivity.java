/*
 * Plays a video from the path string passed in the intent's "path" extra, with standard media
 * controls.
 */
package com.welvatro.dyh.videoplayer;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.R;

/**
 * 播放视频消息：path 为视频网址或本地路径
 */
public class PlayActivity extends DyhActivity {
	private VideoView videoView;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_play);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findView() {
		videoView = (VideoView) findViewById(R.id.videoview);
	}

	@Override
	protected void getExras() {
		// A missing extra leaves path null.
		path = mIntent.getStringExtra("path");
	}

	/**
	 * Playback is requested right away; VideoView begins playing once the source is prepared.
	 */
	@Override
	protected void setListener() {
		videoView.setMediaController(new MediaController(mContext));
		videoView.setVideoPath(path);
		videoView.start();
	}
}
