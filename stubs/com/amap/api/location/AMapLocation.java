// Stand-in for the AMap location SDK's AMapLocation: the place the dyh.location.* system properties give.
package com.amap.api.location;

import android.location.Location;

/**
 * A fix read from dyh.location.lat/lng (and optional .city). Without lat and lng it is a failure: a non-zero
 * error code at 0,0.
 */
public class AMapLocation extends Location {
    private final String city = System.getProperty("dyh.location.city");
    private int errorCode = 1;

    AMapLocation() {
        super("lbs");
        String lat = System.getProperty("dyh.location.lat"), lng = System.getProperty("dyh.location.lng");
        if (lat != null && lng != null) {
            setLatitude(Double.parseDouble(lat));
            setLongitude(Double.parseDouble(lng));
            errorCode = 0;
        }
    }

    /** 0 for a fix. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }
}
