// Stand-in for the Baidu map SDK's RoutePlanSearch: every search answers one straight leg between its nodes.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

/** Route search; answers reach the listener on the main thread. */
public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void transitSearch(TransitRoutePlanOption o) {
        TransitRouteResult result = new TransitRouteResult(new TransitRouteLine(o.from, o.to));
        post(() -> {
            if (listener != null) {
                listener.onGetTransitRouteResult(result);
            }
        });
    }

    public void drivingSearch(DrivingRoutePlanOption o) {
        DrivingRouteResult result = new DrivingRouteResult(new DrivingRouteLine(o.from, o.to));
        post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
    }

    public void walkingSearch(WalkingRoutePlanOption o) {
        WalkingRouteResult result = new WalkingRouteResult(new WalkingRouteLine(o.from, o.to));
        post(() -> {
            if (listener != null) {
                listener.onGetWalkingRouteResult(result);
            }
        });
    }

    /** Stops answering: searches still on their way reach no listener. */
    public void destroy() {
        listener = null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
