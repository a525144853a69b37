// Stand-in for the Baidu map SDK's DrivingRoutePlanOption.
package com.baidu.mapapi.search.route;

/** A driving route search. */
public class DrivingRoutePlanOption extends RoutePlanOption<DrivingRoutePlanOption> {
}
