// Stand-in for the Baidu map SDK's PoiIndoorResult: no indoor search is made, so none is ever made.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Answer of an indoor POI search. */
public class PoiIndoorResult extends SearchResult {
}
