// Stand-in for the Baidu map SDK's MyLocationConfiguration: only its mode names.
package com.baidu.mapapi.map;

/** Location layer settings. */
public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL
    }
}
