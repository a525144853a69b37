// Stand-in for the AMap search SDK's RegeocodeQuery: the stand-in answers from the point alone.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** The place to look up. */
public class RegeocodeQuery {
    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String type) {
        this.point = point;
    }
}
