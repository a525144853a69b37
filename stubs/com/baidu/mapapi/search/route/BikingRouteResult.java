// Stand-in for the Baidu map SDK's BikingRouteResult: no biking search is made, so none is ever made.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** Answer of a biking route search. */
public class BikingRouteResult extends SearchResult {
}
