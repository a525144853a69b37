// Stand-in for the AMap search SDK's RegeocodeAddress: the place dyh.location.address names, as the one POI at the point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.Collections;
import java.util.List;

/** A looked-up address: without dyh.location.address, the coordinates as text and no POIs. */
public class RegeocodeAddress {
    private final LatLonPoint point;
    private final String name = System.getProperty("dyh.location.address");

    RegeocodeAddress(LatLonPoint point) {
        this.point = point;
    }

    /** "lat,lng", or "" when the place is a named POI. */
    public String getBuilding() {
        return name != null ? "" : point.getLatitude() + "," + point.getLongitude();
    }

    public List<PoiItem> getPois() {
        return name == null ? Collections.<PoiItem>emptyList() : Collections.singletonList(new PoiItem(point, name));
    }
}
