// Stand-in for the Baidu map SDK's CoordinateConvert: the stand-in maps share one coordinate frame.
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Coordinate conversion; with one frame for every stand-in map, a point converts to itself. */
public class CoordinateConvert {
    public static GeoPoint fromGcjToBaidu(GeoPoint point) {
        return point;
    }
}
