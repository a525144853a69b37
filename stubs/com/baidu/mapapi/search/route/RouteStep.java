// Stand-in base of the Baidu map SDK's route steps.
package com.baidu.mapapi.search.route;

/** One step of a route, with its spoken instruction. */
public class RouteStep {
    private final String instructions;

    RouteStep(String instructions) {
        this.instructions = instructions;
    }

    public String getInstructions() {
        return instructions;
    }
}
