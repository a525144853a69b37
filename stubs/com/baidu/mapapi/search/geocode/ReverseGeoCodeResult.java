// Stand-in for the Baidu map SDK's ReverseGeoCodeResult.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

/** Answer of a reverse geocode: one POI at the place, named and addressed "lat,lng". */
public class ReverseGeoCodeResult extends SearchResult {
    private final PoiInfo poi = new PoiInfo();

    ReverseGeoCodeResult(LatLng location) {
        poi.name = poi.address = location.latitude + "," + location.longitude;
        poi.location = location;
    }

    public List<PoiInfo> getPoiList() {
        return Collections.singletonList(poi);
    }
}
