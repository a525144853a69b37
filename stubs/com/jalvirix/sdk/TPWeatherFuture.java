// Stand-in for the weather SDK's TPWeatherFuture: one forecast day.
package com.jalvirix.sdk;

import java.util.Date;

/** One forecast day. */
public class TPWeatherFuture {
	public Date date;
	/** Weekday label, 周日 .. 周六. */
	public String day;
	/** Daytime weather code, a decimal number as text. */
	public String code1;
	public int temperatureHigh;
	public int temperatureLow;
	public String wind;
}
