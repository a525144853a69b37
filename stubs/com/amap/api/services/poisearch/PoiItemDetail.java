// Stand-in for the AMap search SDK's PoiItemDetail: no detail search is made, so none is ever made.
package com.amap.api.services.poisearch;

/** Details of one POI. */
public class PoiItemDetail {
}
