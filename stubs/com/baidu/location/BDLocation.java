// Stand-in for the Baidu location SDK's BDLocation: the place the dyh.location.* system properties give.
package com.baidu.location;

import java.util.Collections;
import java.util.List;

/**
 * A location result read from dyh.location.lat/lng (and optional .city/.address). Without lat and lng it is a
 * failure: locType {@link #TypeServerError} at 0,0.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final String city = System.getProperty("dyh.location.city");
    private final String address = System.getProperty("dyh.location.address");
    private double latitude, longitude;
    private int locType = TypeServerError;

    BDLocation() {
        String lat = System.getProperty("dyh.location.lat"), lng = System.getProperty("dyh.location.lng");
        if (lat != null && lng != null) {
            latitude = Double.parseDouble(lat);
            longitude = Double.parseDouble(lng);
            locType = TypeNetWorkLocation;
        }
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address;
    }

    /** The settings give no street. */
    public String getStreet() {
        return null;
    }

    /** The settings give no province. */
    public String getProvince() {
        return null;
    }

    /** One POI named after the address, or null without one. */
    public List<Poi> getPoiList() {
        return address == null ? null : Collections.singletonList(new Poi(address));
    }
}
