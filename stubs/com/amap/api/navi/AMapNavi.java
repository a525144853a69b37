// Stand-in for the AMap navigation SDK's AMapNavi: every drive route is planned at once.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/** Shared navigator; route answers reach the listeners on the main thread. */
public class AMapNavi {
    public static final int DrivingDefault = 0;
    public static final int GPSNaviMode = 1;

    private static AMapNavi instance;
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private NaviLatLng start, end;

    public static AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Plans the drive at once: the answer is always success. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
            int strategy) {
        start = from.get(0);
        end = to.get(0);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AMapNaviListener l : new ArrayList<>(listeners)) {
                l.onCalculateRouteSuccess();
            }
        });
        return true;
    }

    /** The last planned route's first start and end point. */
    public NaviLatLng getStart() {
        return start;
    }

    public NaviLatLng getEnd() {
        return end;
    }

    /** Drives the planned route at once: the listeners hear the start and then the arrival. */
    public boolean startNavi(int type) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AMapNaviListener l : new ArrayList<>(listeners)) {
                l.onStartNavi(type);
                l.onArriveDestination();
            }
        });
        return true;
    }

    public void destroy() {
        listeners.clear();
        instance = null;
    }
}
