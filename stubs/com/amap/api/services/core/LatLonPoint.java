// Stand-in for the AMap search SDK's LatLonPoint.
package com.amap.api.services.core;

import java.io.Serializable;

/** A place in degrees, passable in intents. */
public class LatLonPoint implements Serializable {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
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
