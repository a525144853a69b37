// Stand-in for the Baidu map SDK's PoiInfo.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** A point of interest in a search answer. */
public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
