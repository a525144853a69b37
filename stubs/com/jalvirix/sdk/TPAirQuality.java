// Stand-in for the weather SDK's TPAirQuality: a city's air quality.
package com.jalvirix.sdk;

/** Air quality of a city. */
public class TPAirQuality {
	public String quality;
	public String pm25;
}
