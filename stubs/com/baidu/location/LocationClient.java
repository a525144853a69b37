// Stand-in for the Baidu location SDK's LocationClient: reports the place the dyh.location.* settings give.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** After start(), one {@link BDLocation} reaches every registered listener on the main thread. */
public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        final BDLocation location = new BDLocation();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BDLocationListener l : listeners) {
                l.onReceiveLocation(location);
            }
        });
    }
}
