// Stand-in for the Baidu map SDK's WalkingRouteResult.
package com.baidu.mapapi.search.route;

/** Answer of a walking route search. */
public class WalkingRouteResult extends RouteResult<WalkingRouteLine> {
    WalkingRouteResult(WalkingRouteLine line) {
        super(line);
    }
}
