// Stand-in for the Baidu map SDK's TransitRouteLine.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.VehicleInfo;

/** A transit leg: one walking step at 1 m/s, riding no vehicle. */
public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
    TransitRouteLine(PlanNode from, PlanNode to) {
        super(from, to, 1, TransitStep::new);
    }

    public static class TransitStep extends RouteStep {
        TransitStep(String instructions) {
            super(instructions);
        }

        public TransitRouteStepType getStepType() {
            return TransitRouteStepType.WALKING;
        }

        public VehicleInfo getVehicleInfo() {
            return null;
        }

        public enum TransitRouteStepType {
            BUSLINE, SUBWAY, WALKING
        }
    }
}
