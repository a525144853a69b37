// Stand-in base of the Baidu map SDK's route overlays: a marker at each end of the line.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RouteLine;

/** Draws a route line on a map as its two end markers. */
public abstract class RouteOverlay<L extends RouteLine<?>> implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private L line;

    RouteOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(L line) {
        this.line = line;
    }

    public void addToMap() {
        map.addOverlay(new MarkerOptions().position(line.getStart()));
        map.addOverlay(new MarkerOptions().position(line.getEnd()));
    }

    /** Centres the map between the ends, zoomed so that the span fits 256 pixels. */
    public void zoomToSpan() {
        LatLng a = line.getStart(), b = line.getEnd();
        MapStatus.Builder status = new MapStatus.Builder()
                .target(new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2));
        double span = Math.max(Math.abs(a.latitude - b.latitude), Math.abs(a.longitude - b.longitude));
        if (span > 0) {
            status.zoom((float) (Math.log(360 / span) / Math.log(2)));
        }
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(status.build()));
    }

    /** The end markers carry nothing to open. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
