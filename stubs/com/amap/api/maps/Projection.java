// Stand-in for the AMap SDK's Projection: linear around the camera's centre.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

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
