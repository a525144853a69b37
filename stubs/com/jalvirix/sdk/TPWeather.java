// Stand-in for the weather SDK's TPWeather: one answer of the weather manager.
package com.jalvirix.sdk;

/** A weather answer; parts not asked for stay null. */
public class TPWeather {
	public TPWeatherNow currentWeather;
	public TPWeatherFuture[] futureWeathers;
	public TPAirQuality[] airQualities;
}
