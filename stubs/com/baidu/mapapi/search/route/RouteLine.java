// Stand-in base of the Baidu map SDK's route lines: one straight leg between two nodes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/** A straight leg: its haversine distance in metres, its time at a fixed speed, and one step. */
public class RouteLine<S extends RouteStep> {
    private final LatLng start, end;
    private final int distance, duration;
    private final List<S> steps;

    RouteLine(PlanNode from, PlanNode to, int metresPerSecond, Function<String, S> step) {
        start = from.location;
        end = to.location;
        double dLat = Math.toRadians(end.latitude - start.latitude);
        double dLng = Math.toRadians(end.longitude - start.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(start.latitude))
                * Math.cos(Math.toRadians(end.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        distance = (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        duration = distance / metresPerSecond;
        steps = Collections.singletonList(step.apply("从起点直行" + distance + "米到达终点"));
    }

    public LatLng getStart() {
        return start;
    }

    public LatLng getEnd() {
        return end;
    }

    public int getDistance() {
        return distance;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    public List<S> getAllStep() {
        return steps;
    }
}
