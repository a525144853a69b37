// Stand-in for the Baidu map SDK's PoiSearch: every search reports no result.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

/** POI search; answers reach the listener on the main thread unless destroy() came first. */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchInCity(PoiCitySearchOption option) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(new PoiResult());
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
