// Stand-in for the AMap navigation SDK's NaviInfo: the stand-in navigation reports no progress, so none is ever made.
package com.amap.api.navi.model;

/** Navigation progress. */
public class NaviInfo {
}
