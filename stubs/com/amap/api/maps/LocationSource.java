// Stand-in for the AMap SDK's LocationSource.
package com.amap.api.maps;

import android.location.Location;

/** Supplies the map's own location while the location layer is enabled. */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
