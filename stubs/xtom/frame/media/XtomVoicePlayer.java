// Stand-in for the xtom.frame base library's XtomVoicePlayer: plays a voice clip from a file or URL.
package xtom.frame.media;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

import xtom.frame.fileload.XtomFileDownLoader;
import xtom.frame.util.XtomFileUtil;

/** Plays one voice clip with MediaPlayer; a clip at an http URL is first downloaded into the voice cache. */
public class XtomVoicePlayer {
	private static XtomVoicePlayer instance;
	private final File cacheDir;
	private final String path;
	private XtomVoicePlayListener listener;
	private MediaPlayer mediaPlayer;
	private XtomFileDownLoader loader;

	public XtomVoicePlayer(Context context, String path) {
		cacheDir = new File(XtomFileUtil.getCacheDir(context), "voice");
		this.path = path;
		instance = this;
	}

	/** The player made last and not released, or a new idle one. */
	public static XtomVoicePlayer getInstance(Context context) {
		return instance != null ? instance : new XtomVoicePlayer(context, null);
	}

	public String getPath() {
		return path;
	}

	public void setXtomVoicePlayListener(XtomVoicePlayListener listener) {
		this.listener = listener;
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	/** Plays the clip; a clip not yet downloaded is loaded first (loadSuccess), and start() must then be called again. */
	public void start() {
		String local = path;
		if (path.startsWith("http")) {
			local = new File(cacheDir, Integer.toHexString(path.hashCode())).getPath();
			if (!new File(local).exists()) {
				load(local);
				return;
			}
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				releasePlayer();
				listener.onComplete(XtomVoicePlayer.this);
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				releasePlayer();
				listener.onError(XtomVoicePlayer.this);
				return true;
			}
		});
		try {
			mediaPlayer.setDataSource(local);
			mediaPlayer.prepare();
			mediaPlayer.start();
			listener.onStart(this);
		} catch (IOException e) {
			releasePlayer();
			listener.onError(this);
		}
	}

	private void load(String savePath) {
		loader = new XtomFileDownLoader(path, savePath);
		loader.setXtomDownLoadListener(new XtomFileDownLoader.XtomDownLoadListener() {
			@Override
			public void onStart(XtomFileDownLoader loader) {
				listener.loadStart(XtomVoicePlayer.this, loader);
			}

			@Override
			public void onLoading(XtomFileDownLoader loader) {
				listener.loading(XtomVoicePlayer.this, loader);
			}

			@Override
			public void onSuccess(XtomFileDownLoader loader) {
				listener.loadSuccess(XtomVoicePlayer.this, loader);
			}

			@Override
			public void onFailed(XtomFileDownLoader loader) {
				listener.loadFailed(XtomVoicePlayer.this, loader);
			}
		});
		loader.start();
	}

	public void stop() {
		if (mediaPlayer != null) {
			releasePlayer();
			listener.onStop(this);
		}
	}

	/** Stops playing and any download; getInstance no longer returns this player. */
	public void release() {
		stop();
		if (loader != null) {
			loader.cancel();
		}
		if (instance == this) {
			instance = null;
		}
	}

	public void deleteCache() {
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	private void releasePlayer() {
		mediaPlayer.release();
		mediaPlayer = null;
	}

	public interface XtomVoicePlayListener {
		void loadStart(XtomVoicePlayer player, XtomFileDownLoader loader);

		void loading(XtomVoicePlayer player, XtomFileDownLoader loader);

		void loadSuccess(XtomVoicePlayer player, XtomFileDownLoader loader);

		void loadFailed(XtomVoicePlayer player, XtomFileDownLoader loader);

		void onStart(XtomVoicePlayer player);

		void onPause(XtomVoicePlayer player);

		void onPlaying(XtomVoicePlayer player);

		void onStop(XtomVoicePlayer player);

		void onComplete(XtomVoicePlayer player);

		void onError(XtomVoicePlayer player);
	}
}
