// Stand-in for the Baidu map SDK's MapPoi: the stand-in map shows no POIs, so none is ever made.
package com.baidu.mapapi.map;

/** A point of interest on the map. */
public class MapPoi {
}
