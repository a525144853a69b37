// Stand-in for the Baidu map SDK's GeoCodeResult: forward geocoding is never asked, so none is ever made.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Answer of a forward geocode. */
public class GeoCodeResult extends SearchResult {
}
