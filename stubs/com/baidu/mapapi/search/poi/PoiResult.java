// Stand-in for the Baidu map SDK's PoiResult: the stand-in POI search never finds anything.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

/** Answer of a POI search: nothing found. */
public class PoiResult extends SearchResult {
    PoiResult() {
        error = ERRORNO.RESULT_NOT_FOUND;
    }

    public List<PoiInfo> getAllPoi() {
        return Collections.emptyList();
    }
}
