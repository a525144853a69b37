// Stand-in for the AMap search SDK's RegeocodeResult.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** Answer of a reverse geocode. */
public class RegeocodeResult {
    private final RegeocodeAddress address;

    RegeocodeResult(LatLonPoint point) {
        address = new RegeocodeAddress(point);
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
