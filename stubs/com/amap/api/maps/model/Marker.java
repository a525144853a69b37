// Stand-in for the AMap SDK's Marker: a copy of the options it was added with, tied to its map.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.map.PlainMapView;

/** A marker kept by an AMap; the map is told when its info window is shown or hidden or it is removed. */
public class Marker {
    private final Host host;
    private final LatLng position;
    private final Bitmap icon;
    private final float anchorU, anchorV;
    private final String title, snippet;

    public Marker(Host host, MarkerOptions o) {
        this.host = host;
        position = o.position;
        icon = o.icon == null ? null : o.icon.bitmap;
        anchorU = o.anchorU;
        anchorV = o.anchorV;
        title = o.title;
        snippet = o.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Whether a tap at (x, y) of the view falls on this marker's icon. */
    public boolean hits(PlainMapView view, float x, float y) {
        return view.hits(x, y, position.latitude, position.longitude, icon, anchorU, anchorV);
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public void remove() {
        host.remove(this);
    }

    /** The map a marker belongs to. */
    public interface Host {
        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        void remove(Marker marker);
    }
}
