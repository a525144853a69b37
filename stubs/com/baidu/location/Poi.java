// Stand-in for the Baidu location SDK's Poi.
package com.baidu.location;

/** A point of interest near a location result. */
public class Poi {
    private final String name;

    Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
