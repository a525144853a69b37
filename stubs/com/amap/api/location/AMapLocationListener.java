// Stand-in for the AMap location SDK's AMapLocationListener.
package com.amap.api.location;

import android.location.LocationListener;

/** Receives AMap fixes. */
public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
