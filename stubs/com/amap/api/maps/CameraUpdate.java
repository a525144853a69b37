// Stand-in for the AMap SDK's CameraUpdate: a camera move to apply to a map.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** A new centre (or none) and a new zoom, or a zoom step when the zoom is NaN. */
public class CameraUpdate {
    private final LatLng target;
    private final float zoom, zoomBy;

    CameraUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    void apply(MapView view) {
        if (target != null) {
            view.lat = target.latitude;
            view.lng = target.longitude;
        }
        view.zoom = Float.isNaN(zoom) ? view.zoom + zoomBy : zoom;
    }
}
