// Stand-in for the Baidu map SDK's VehicleInfo: straight-leg routes ride nothing, so none is ever made.
package com.baidu.mapapi.search.core;

/** The bus or subway line of a transit step. */
public class VehicleInfo {
    private String title;

    public String getTitle() {
        return title;
    }
}
