/*
 * Speaks navigation prompts through Android TextToSpeech, acting as one shared listener for AMap
 * navigation events. getInstance keeps a single instance built on the application context. init
 * creates the engine, startSpeaking opens a gate that play checks, and stopSpeaking closes the
 * gate and stops current speech. destroy shuts the engine down and clears the instance, so the
 * next getInstance builds a fresh one. Only the navigation text, arrival, route failure, off-route
 * and traffic reroute callbacks speak; the others are empty.
 */
package com.welvatro.dyh;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

/**
 * Reads the navigation prompts aloud through the device's text-to-speech engine, between
 * startSpeaking() and stopSpeaking().
 */
public class TTSController implements AMapNaviListener {
	private static TTSController instance;

	private final Context context;
	private TextToSpeech tts;
	private boolean speaking;

	private TTSController(Context context) {
		this.context = context;
	}

	public static TTSController getInstance(Context context) {
		if (instance == null)
			instance = new TTSController(context.getApplicationContext());
		return instance;
	}

	public void init() {
		// Calling init again keeps the existing engine; no initialisation listener is passed.
		if (tts == null)
			tts = new TextToSpeech(context, null);
	}

	public void startSpeaking() {
		speaking = true;
	}

	public void stopSpeaking() {
		speaking = false;
		if (tts != null)
			tts.stop();
	}

	public void destroy() {
		if (tts != null)
			tts.shutdown();
		// tts is not cleared on this object, so after destroy callers should use a new instance
		// from getInstance.
		instance = null;
	}

	private void play(String text) {
		// Speech needs both startSpeaking and an engine created by init. QUEUE_ADD plays each
		// prompt after those still queued instead of cutting them off.
		if (speaking && tts != null)
			tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		play(text);
	}

	@Override
	public void onArriveDestination() {
		play("到达目的地");
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
		play("路径计算失败");
	}

	@Override
	public void onReCalculateRouteForYaw() {
		play("您已偏航，重新规划路线");
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
		play("前方拥堵，重新规划路线");
	}

	@Override
	public void onArrivedWayPoint(int wayPointIndex) {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}
}
