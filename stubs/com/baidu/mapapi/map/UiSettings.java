// Stand-in for the Baidu map SDK's UiSettings.
package com.baidu.mapapi.map;

/** Gesture switches of a map view. */
public class UiSettings {
    private final MapView view;

    UiSettings(MapView view) {
        this.view = view;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        view.scrollable = enabled;
    }
}
