// Stand-in for the Baidu map SDK's Marker: a copy of the options it was added with.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A marker kept by {@link BaiduMap}. */
public class Marker {
    final LatLng position;
    final BitmapDescriptor icon;
    final float anchorX, anchorY;
    private final String title;

    Marker(MarkerOptions o) {
        position = o.position;
        icon = o.icon;
        anchorX = o.anchorX;
        anchorY = o.anchorY;
        title = o.title;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
