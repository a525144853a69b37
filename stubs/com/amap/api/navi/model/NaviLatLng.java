// Stand-in for the AMap navigation SDK's NaviLatLng: a navigation point.
package com.amap.api.navi.model;

/** A navigation point. */
public class NaviLatLng {
    private final double latitude, longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
