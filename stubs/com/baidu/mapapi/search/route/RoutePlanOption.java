// Stand-in base of the Baidu map SDK's route plan options: the two nodes.
package com.baidu.mapapi.search.route;

/** The start and end of a route search. */
public abstract class RoutePlanOption<T extends RoutePlanOption<T>> {
    PlanNode from, to;

    @SuppressWarnings("unchecked")
    public T from(PlanNode node) {
        from = node;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T to(PlanNode node) {
        to = node;
        return (T) this;
    }
}
