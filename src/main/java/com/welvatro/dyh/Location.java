/*
 * Starts a location attempt when a network is available; if the delay passes before anything else
 * happens, it falls back to the last saved coordinates or to fixed default ones. It stores that
 * position on the application and broadcasts a failure. A single instance is kept through get.
 * enableMyLocation sets the locing flag and posts the fallback runnable, and disableMyLocation
 * clears the flag.
 */
package com.welvatro.dyh;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.welvatro.dyh.model.Position;

import xtom.frame.XtomObject;
import xtom.frame.util.XtomSharedPreferencesUtil;

public class Location extends XtomObject {
	protected DyhApplication mapplication;
	private static Location loc;
	private boolean locing;
	private DyhFragment mActivity;
	private Handler mHandler;

	/**
	 * Lazily creates the shared instance; synchronized so that concurrent first calls build only
	 * one.
	 */
	public static synchronized Location get(Application mapplication) {
		if (loc == null) {
			loc = new Location(mapplication);
		}
		return loc;
	}

	public Location(Application mapplication) {
		this.mapplication = (DyhApplication) mapplication;
		// The Handler binds to the looper of the constructing thread, and the fallback runnable
		// later runs there.
		mHandler = new Handler();
	}

	public boolean getlocing() {
		return locing;
	}

	public void enableMyLocation( final int timer) {
		ConnectivityManager con = (ConnectivityManager) mapplication
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean networkuserful = false;
		// With no active network, or one reported unavailable, nothing is posted and locing stays
		// as it was.
		NetworkInfo info = con.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			networkuserful = true;
		} else {
			networkuserful = false;
		}
		if (networkuserful) {
			// This guard stops a second call from posting another fallback while one attempt is
			// pending.
			if (!locing) {
				locing = true;
				log_w("enableMyLocation ---");
				// 超时未定位时回退到上次位置或默认位置
				if(timer==0){
					// A timer of 0 selects the default 12000 ms; any other value is the delay in
					// ms, so 5000 waits five seconds.
					mHandler.postDelayed(runnable, 12000);
				}else{
					mHandler.postDelayed(runnable,  timer);
				}
			}
		}
	}

	public void disableMyLocation() {
		locing = false;
	}

	private Runnable runnable = new Runnable() {
		public void run() {
			log_w("Location failed!!! ");
			// The flag is cleared first so a later enableMyLocation can start a new attempt.
			disableMyLocation();

			String lat = XtomSharedPreferencesUtil.get(mapplication, "lastlat");
			String lng = XtomSharedPreferencesUtil.get(mapplication, "lastlng");
			// If either saved value is missing, the fixed default pair is used; in both branches
			// the first constructor argument takes the longitude.
			if (isNull(lat)||isNull(lng)) {
				Position position = new Position("116.397428", "39.90923", null,
						null, null, null,
						null,0);
				mapplication.setPosition(position);
			}else{
				Position position = new Position(lng,lat, null,
						null, null, null,
						null,0);
				mapplication.setPosition(position);
			}
			Intent intent = new Intent();
			intent.setAction("org.daxiang.zhitiao.location");
			// Receivers get the location action with success false, which marks the position as a
			// fallback rather than a fresh fix.
			intent.putExtra("success", false);
			mapplication.sendBroadcast(intent);

		}
	};
}
