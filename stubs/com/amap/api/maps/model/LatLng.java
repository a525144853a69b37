// Stand-in for the AMap SDK's LatLng: a pair of degrees.
package com.amap.api.maps.model;

/** A place in degrees. */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
