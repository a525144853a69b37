// Stand-in for the Baidu map SDK's WalkingRoutePlanOption.
package com.baidu.mapapi.search.route;

/** A walking route search. */
public class WalkingRoutePlanOption extends RoutePlanOption<WalkingRoutePlanOption> {
}
