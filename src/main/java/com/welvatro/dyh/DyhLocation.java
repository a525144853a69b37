/*
 * Tracks the device position through two location SDKs and announces fixes by broadcast.
 * startLocation creates a Baidu LocationClient, registers MyLocationListener, applies the options
 * from initLocation and starts it. Each accepted Baidu fix is written to shared preferences
 * (street, city, province, coordinates) and broadcast with lat and lng extras. setaMap separately
 * makes an AMap map use AMap's own provider, keeping the latest good fix for getaMapLocation and
 * sending a package-scoped broadcast.
 */
package com.welvatro.dyh;

import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;

import java.util.List;

import xtom.frame.XtomObject;
import xtom.frame.util.XtomSharedPreferencesUtil;

public class DyhLocation extends XtomObject {
	/**
	 * Shared instance, created lazily by getInstance and returned unchanged afterwards.
	 */
	private static DyhLocation location;
	/**
	 * Null until startLocation runs; each call to startLocation replaces it with a new client.
	 */
	LocationClient mLocationClient;
	MyLocationListener myListener = new MyLocationListener();
	/**
	 * Latest AMap fix with error code 0, written by the LocationSource callback set up in setaMap.
	 */
	private AMapLocation aMapLocation;
	/**
	 * Must run after mLocationClient is assigned, since it applies the options to that client.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式
		option.setCoorType("bd09ll"); // 返回百度经纬度坐标
		// 600000 ms is ten minutes between Baidu location requests.
		int span = 600000;
		option.setScanSpan(span);// 定位请求间隔，单位毫秒
		option.setIsNeedAddress(true);// 需要地址信息
		option.setOpenGps(true);// 使用gps
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);// 需要位置语义化结果
		option.setIsNeedLocationPoiList(true);// 需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
	}

	public static DyhLocation getInstance() {
		if (null == location) {
			location = new DyhLocation();
		}
		return location;
	}

	public void startLocation() {
		DyhApplication application = DyhApplication.getInstance();
		// Each call creates and starts a new client; the listener and options are set before
		// start, so the first fix is delivered to MyLocationListener.
		mLocationClient = new LocationClient(application); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		initLocation();
		mLocationClient.start();
	}

	/** Makes this the map's location source: each AMap fix is kept, shown on the map and announced. */
	public void setaMap(AMap aMap) {
		aMap.setLocationSource(new LocationSource() {
			// One proxy per LocationSource; deactivate destroys it, which ends the updates
			// requested in activate.
			private final LocationManagerProxy proxy = LocationManagerProxy.getInstance(DyhApplication.getInstance());

			@Override
			public void activate(final OnLocationChangedListener listener) {
				proxy.requestLocationData("lbs", 600000, 10, new AMapLocationListener() {
					@Override
					public void onLocationChanged(AMapLocation fix) {
						// Fixes with a nonzero error code are dropped, so aMapLocation keeps the
						// previous good fix.
						if (fix.getErrorCode() == 0) {
							aMapLocation = fix;
							listener.onLocationChanged(fix);
							sendBroadcast();
						}
					}

					@Override
					public void onLocationChanged(Location fix) {
					}
				});
			}

			@Override
			public void deactivate() {
				proxy.destroy();
			}
		});
	}

	/** The last AMap fix, or null before the first. */
	public AMapLocation getaMapLocation() {
		return aMapLocation;
	}

	public void sendBroadcast() {
		DyhApplication application = DyhApplication.getInstance();
		// Receivers must listen for the package name followed by .location, which differs from the
		// .LocationReceiver action sent for Baidu fixes.
		String action = application.getPackageName() + ".location";
		log_i("action=" + action);
		Intent intent = new Intent();
		intent.setAction(action);
		application.sendBroadcast(intent);
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is mapped to type 0 so getLocType is never called on null; only the
			// four listed result types are processed.
			int type = location == null ? 0 : location.getLocType();
			if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
					|| type == BDLocation.TypeOffLineLocation || type == BDLocation.TypeCacheLocation) {
				DyhApplication myApp = DyhApplication.getInstance();
				
				location.getAddress();//获取当前说明地址信息
				location.getAddrStr();//获取当前详细地址信息
				location.getStreet();

				// Only the first POI's name is kept, saved as street; with no POIs the earlier
				// street value stays.
				List<Poi> pt=location.getPoiList();
				if (pt != null && !pt.isEmpty()) {
					Poi ptone = pt.get(0);
					String addressd = ptone.getName();

					XtomSharedPreferencesUtil.save(myApp, "street", addressd);

					Log.d("name", addressd);
				}
				
				// 获取地址信息
				String city = location.getCity();

				Log.d("city", String.valueOf(city));
				if (city != null) {
					// The city is cut before its first 市: for 杭州市 the index is 2 and cityname
					// becomes 杭州; without 市 the whole name is saved.
					int index = city.indexOf("市");
					if (index != -1) {
						String cityname = city.substring(0, index);

						XtomSharedPreferencesUtil.save(myApp, "cityname", cityname);
					} else {
						XtomSharedPreferencesUtil.save(myApp, "cityname", city);
					}
				}
				String province = location.getProvince();
				
				XtomSharedPreferencesUtil.save(myApp, "province", province);
				// mycity keeps the full city string, unlike cityname, and province is saved even
				// when it is null.
				XtomSharedPreferencesUtil.save(myApp, "mycity", city);
				double lat = location.getLatitude();
				double lng = location.getLongitude();
				// Coordinates are stored as decimal strings in the bd09ll system requested in
				// initLocation.
				XtomSharedPreferencesUtil.save(myApp, "lat", lat + "");
				XtomSharedPreferencesUtil.save(myApp, "lng", lng + "");
				Log.d("位置信息", "判断是否重新定位");

				Intent intent = new Intent();
				// This action carries no package prefix, unlike sendBroadcast; the same lat and
				// lng strings go in the extras.
				intent.setAction(".LocationReceiver");
				intent.putExtra("lat", lat + "");
				intent.putExtra("lng", lng + "");
				myApp.sendBroadcast(intent);
			}

		}
	}
}
