// Stand-in for the AMap navigation SDK's AMapNaviInfo: the stand-in navigation reports no progress, so none is ever made.
package com.amap.api.navi.model;

/** Navigation progress details. */
public class AMapNaviInfo {
}
