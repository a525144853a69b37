// Stand-in for the Baidu map SDK's TransitRouteResult.
package com.baidu.mapapi.search.route;

/** Answer of a transit route search. */
public class TransitRouteResult extends RouteResult<TransitRouteLine> {
    TransitRouteResult(TransitRouteLine line) {
        super(line);
    }
}
