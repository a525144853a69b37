// Stand-in for the AMap search SDK's PoiSearch: every search reports no result.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** POI search; the empty answer reaches the listener on the main thread with code 0. */
public class PoiSearch {
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(query);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPoiSearched(result, 0));
    }

    /** A keyword query; the stand-in search finds nothing, so only the query itself matters. */
    public static class Query {
        public Query(String keyword, String type, String city) {
        }

        public void setPageSize(int size) {
        }

        public void setPageNum(int page) {
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }
}
