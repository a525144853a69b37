/*
 * Starts GPS navigation on the AMapNavi instance and shows the start and end points it already
 * holds as "lat,lng" text. The screen registers itself as the navigation listener, and arrival is
 * the only event it acts on, with a toast and a close. Every other callback is left empty.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.R;

import xtom.frame.util.XtomToastUtil;

/**
 * 高德导航：显示已算好路线的起点和终点，开始导航，到达后关闭
 */
public class NaviActivity extends DyhActivity implements AMapNaviListener {
	private TextView titleText, start, end;
	private ImageButton titleLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_navi);
		super.onCreate(savedInstanceState);
		AMapNavi navi = AMapNavi.getInstance(this);
		start.setText(point(navi.getStart()));
		end.setText(point(navi.getEnd()));
		// The listener is set before startNavi so events from the start of guidance reach this
		// screen.
		navi.setAMapNaviListener(this);
		navi.startNavi(AMapNavi.GPSNaviMode);
	}

	private String point(NaviLatLng p) {
		// Latitude comes first: 30.5 and 114.3 print as "30.5,114.3".
		return p.getLatitude() + "," + p.getLongitude();
	}

	@Override
	protected void onDestroy() {
		// getInstance hands back the navigator this screen registered on, and removing the
		// listener before the base teardown stops it calling into a destroyed activity.
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
		super.onDestroy();
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		start = (TextView) findViewById(R.id.start);
		end = (TextView) findViewById(R.id.end);
	}

	@Override
	protected void setListener() {
		titleText.setText("导航");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onArriveDestination() {
		XtomToastUtil.showShortToast(mContext, "已到达目的地");
		finish();
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onGetNavigationText(int type, String text) {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onArrivedWayPoint(int wayID) {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
	}
}
