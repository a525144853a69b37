// Stand-in for the Baidu map SDK's DrivingRouteResult.
package com.baidu.mapapi.search.route;

/** Answer of a driving route search. */
public class DrivingRouteResult extends RouteResult<DrivingRouteLine> {
    DrivingRouteResult(DrivingRouteLine line) {
        super(line);
    }
}
