package com.welvatro.dyh.utils;

import com.amap.api.maps.model.LatLng;

/** Map arithmetic. */
public class BaseUtil {

	/**
	 * The point {@code distance} kilometres from {@code latLng} at bearing {@code angle} (degrees,
	 * clockwise from north), on a sphere with 111 km per degree of latitude.
	 */
	public static LatLng ConvertDistanceToLogLat(double distance, LatLng latLng, double angle) {
		double radian = Math.toRadians(angle);
		double lat = latLng.latitude + distance * Math.cos(radian) / 111;
		double lng = latLng.longitude
				+ distance * Math.sin(radian) / (111 * Math.cos(Math.toRadians(latLng.latitude)));
		return new LatLng(lat, lng);
	}
}
