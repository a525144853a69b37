// Stand-in for the Baidu map SDK's TransitRoutePlanOption.
package com.baidu.mapapi.search.route;

/** A transit route search; a straight leg needs no city, so the city is not kept. */
public class TransitRoutePlanOption extends RoutePlanOption<TransitRoutePlanOption> {
    public TransitRoutePlanOption city(String city) {
        return this;
    }
}
