// Stand-in for the AMap SDK's UiSettings: the stand-in shows no buttons, so only the scroll switch acts.
package com.amap.api.maps;

/** Control and gesture switches of a map view. */
public class UiSettings {
    private final MapView view;

    UiSettings(MapView view) {
        this.view = view;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        view.scrollable = enabled;
    }
}
