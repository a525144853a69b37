// Stand-in for the Baidu map SDK's MapStatusUpdate: a status to apply to a map.
package com.baidu.mapapi.map;

/** A change of map status, made by {@link MapStatusUpdateFactory}. */
public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
