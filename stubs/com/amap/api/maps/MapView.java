// Stand-in for the AMap SDK's MapView: a plain View that keeps its AMap.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.baidu.platform.comapi.map.PlainMapView;

/** Map view holding one {@link AMap}. */
public class MapView extends PlainMapView {
    private final AMap map = new AMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void tap(float x, float y) {
        map.tap(x, y);
    }

    @Override
    protected void longPress(float x, float y) {
        map.longPress(x, y);
    }

    @Override
    protected void moved() {
        map.cameraChanged();
    }
}
