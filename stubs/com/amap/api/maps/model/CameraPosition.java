// Stand-in for the AMap SDK's CameraPosition: centre, zoom and bearing (the stand-in never rotates).
package com.amap.api.maps.model;

/** Where the map looks. */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float bearing = 0;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
