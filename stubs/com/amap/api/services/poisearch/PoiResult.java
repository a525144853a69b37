// Stand-in for the AMap search SDK's PoiResult: the stand-in POI search never finds anything.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.Collections;
import java.util.List;

/** Answer of a POI search: its query, no POIs and no suggested cities. */
public class PoiResult {
    private final PoiSearch.Query query;

    PoiResult(PoiSearch.Query query) {
        this.query = query;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    public List<PoiItem> getPois() {
        return Collections.emptyList();
    }

    public List<SuggestionCity> getSearchSuggestionCitys() {
        return Collections.emptyList();
    }
}
