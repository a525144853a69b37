// Stand-in for the Baidu navigation SDK's BNRoutePlanNode: the stand-in keeps only the node's name.
package com.baidu.navisdk.adapter;

/** A navigation route node. */
public class BNRoutePlanNode {
    public enum CoordinateType {
        GCJ02
    }

    private final String name;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description, CoordinateType type) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
