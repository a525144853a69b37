// Stand-in for the AMap navigation SDK's AMapNaviLocation: the stand-in navigation reports no progress, so none is ever made.
package com.amap.api.navi.model;

/** A location during navigation. */
public class AMapNaviLocation {
}
