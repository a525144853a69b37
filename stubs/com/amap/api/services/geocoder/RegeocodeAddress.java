// Stand-in for the AMap search SDK's RegeocodeAddress: the address is the coordinates as text, with no POIs.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.Collections;
import java.util.List;

/** A looked-up address. */
public class RegeocodeAddress {
    private final String building;

    RegeocodeAddress(String building) {
        this.building = building;
    }

    /** "lat,lng". */
    public String getBuilding() {
        return building;
    }

    public List<PoiItem> getPois() {
        return Collections.emptyList();
    }
}
