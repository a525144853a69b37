// Stand-in for the weather SDK's TPWeatherNow: the current conditions.
package com.jalvirix.sdk;

/** Current conditions. */
public class TPWeatherNow {
	/** Weather code, a decimal number as text. */
	public String code;
	/** Air pressure in hPa. */
	public double pressure;
}
