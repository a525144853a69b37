/*
 * Declares an empty public class with no fields or methods.
 */
package com.welvatro.dyh;

public class GetWeatherInfoYcq {
}
