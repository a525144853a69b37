// Stand-in for the Baidu map SDK's Projection: linear around the map's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** Turns screen points of a map view into places. */
public class Projection {
    private final MapView view;

    Projection(MapView view) {
        this.view = view;
    }

    public LatLng fromScreenLocation(Point point) {
        double[] g = view.toGeo(point.x, point.y);
        return new LatLng(g[0], g[1]);
    }
}
