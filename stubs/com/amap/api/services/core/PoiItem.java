// Stand-in for the AMap search SDK's PoiItem: a point of interest with a title.
package com.amap.api.services.core;

/** A point of interest in a search answer. */
public class PoiItem {
    private final LatLonPoint point;
    private final String title;

    public PoiItem(LatLonPoint point, String title) {
        this.point = point;
        this.title = title;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }
}
