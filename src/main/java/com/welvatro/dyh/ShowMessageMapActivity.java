/*
 * Displays a received location on a Baidu map. setListener reads the lat and lng extras, centres
 * the map on that point at zoom 16, drops a marker there and shows the toaddress text below. The
 * activity forwards its onResume, onPause and onDestroy calls to the MapView, which relies on its
 * host to drive its lifecycle.
 */
package com.welvatro.dyh;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 查看聊天中发来的位置：地图上标出 lat/lng，并显示地址 toaddress
 */
public class ShowMessageMapActivity extends DyhActivity {
	private TextView titleText;
	private Button titleRight;
	private ImageButton titleLeft;
	private MapView mapView;
	private TextView address;
	private String lat, lng, toaddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_message_map);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle override forwards to the map view right after the activity's own super
		// call.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (Button) findViewById(R.id.button_title_right);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		mapView = (MapView) findViewById(R.id.bmapView);
		address = (TextView) findViewById(R.id.address);
	}

	@Override
	protected void getExras() {
		// The three extras are only stored here; they are parsed and shown in setListener.
		lat = mIntent.getStringExtra("lat");
		lng = mIntent.getStringExtra("lng");
		toaddress = mIntent.getStringExtra("toaddress");
	}

	@Override
	protected void setListener() {
		titleText.setText("位置信息");
		titleRight.setVisibility(View.GONE);
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		address.setText(toaddress);
		// The coordinates arrive as strings. Double.valueOf throws NullPointerException if an
		// extra is missing and NumberFormatException if it is not numeric, and LatLng takes
		// latitude first.
		LatLng ll = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
		// The camera is moved first and the marker added second, both at the same point, so the
		// marker is centred when the screen opens.
		mapView.getMap().setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().target(ll).zoom(16).build()));
		mapView.getMap().addOverlay(new MarkerOptions().position(ll)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
	}
}
