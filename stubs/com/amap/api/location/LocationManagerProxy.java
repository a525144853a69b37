// Stand-in for the AMap location SDK's LocationManagerProxy: reports the place the dyh.location.* settings give.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Each request delivers one {@link AMapLocation} on the main thread, unless the listener was removed first. */
public class LocationManagerProxy {
    private final List<AMapLocationListener> listeners = new ArrayList<>();

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        listeners.add(listener);
        final AMapLocation location = new AMapLocation();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) {
                listener.onLocationChanged(location);
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        listeners.clear();
    }
}
