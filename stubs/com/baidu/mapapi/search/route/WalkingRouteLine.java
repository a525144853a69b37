// Stand-in for the Baidu map SDK's WalkingRouteLine.
package com.baidu.mapapi.search.route;

/** A walking leg at 1 m/s. */
public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
    WalkingRouteLine(PlanNode from, PlanNode to) {
        super(from, to, 1, WalkingStep::new);
    }

    public static class WalkingStep extends RouteStep {
        WalkingStep(String instructions) {
            super(instructions);
        }
    }
}
