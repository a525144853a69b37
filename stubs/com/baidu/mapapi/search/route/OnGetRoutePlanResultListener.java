// Stand-in for the Baidu map SDK's OnGetRoutePlanResultListener.
package com.baidu.mapapi.search.route;

/** Receives route search answers. */
public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);

    void onGetBikingRouteResult(BikingRouteResult result);
}
