package com.welvatro.dyh.model;

/**
 * 路线
 */
public class Route {
}
