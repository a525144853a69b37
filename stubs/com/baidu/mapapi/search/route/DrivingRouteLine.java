// Stand-in for the Baidu map SDK's DrivingRouteLine.
package com.baidu.mapapi.search.route;

/** A driving leg at 10 m/s. */
public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    DrivingRouteLine(PlanNode from, PlanNode to) {
        super(from, to, 10, DrivingStep::new);
    }

    public static class DrivingStep extends RouteStep {
        DrivingStep(String instructions) {
            super(instructions);
        }
    }
}
