// Stand-in for the Baidu map SDK's MapView: a plain View that keeps its BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.platform.comapi.map.PlainMapView;

/** Map view holding one {@link BaiduMap}; it also gives resource icons their context. */
public class MapView extends PlainMapView {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.context = context.getApplicationContext();
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in has no custom map style. */
    public static void setMapCustomEnable(boolean enable) {
    }

    @Override
    protected void tap(float x, float y) {
        map.tap(x, y);
    }

    @Override
    protected void longPress(float x, float y) {
        map.longPress(x, y);
    }
}
