// Stand-in for the Baidu map SDK's PoiDetailResult: no detail search is made, so none is ever made.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Answer of a POI detail search. */
public class PoiDetailResult extends SearchResult {
}
