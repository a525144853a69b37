/*
 * Parses a personal achievement response in one constructor pass. It reads three champion values,
 * a date/num/rank triple from each of the nested day, week and month objects, and a dairy array
 * turned into Dairy entries. These steps run in that order inside one try block. A JSONException
 * is only printed, leaving later fields null and the Dairy list partly filled or empty. Getters
 * and setters read and replace each value.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeRenChengJiu extends EFrameBaseEntity {
	String champion_day;//本日冠军
	String champion_week;//本周冠军
	String champion_month;//本月冠军
	/**
	 * Taken from the nested "day" object's date, num and rank keys; the week and month fields
	 * follow the same pattern from their own objects.
	 */
	String daydate;
	String daynum;
	String dayrank;
	String weekdate;
	String weeknum;
	String weekrank;
	String monthdate;
	String monthnum;
	String monthrank;
	/**
	 * Starts empty, so it is non-null even when parsing stops before the dairy array.
	 */
	ArrayList<Dairy> dairys = new ArrayList<Dairy>();

	/**
	 * A null jsonobject leaves every string field null and dairys empty.
	 */
	public GeRenChengJiu(JSONObject jsonobject) {
		try {
			if (jsonobject != null) {
				champion_day = getString(jsonobject, "champion_day");
				champion_week = getString(jsonobject, "champion_week");
				champion_month = getString(jsonobject, "champion_month");
				// getJSONObject throws when "day" is missing or not an object, which skips week,
				// month and dairy as well.
				JSONObject day = jsonobject.getJSONObject("day");
				daydate = getString(day, "date");
				daynum = getString(day, "num");
				dayrank = getString(day, "rank");
				JSONObject week = jsonobject.getJSONObject("week");
				weekdate = getString(week, "date");
				weeknum = getString(week, "num");
				weekrank = getString(week, "rank");
				JSONObject month = jsonobject.getJSONObject("month");
				monthdate = getString(month, "date");
				monthnum = getString(month, "num");
				monthrank = getString(month, "rank");
				// Each element becomes one Dairy built from date, num, city and rank, appended in
				// array order.
				JSONArray dairyArray = jsonobject.getJSONArray("dairy");
				for (int i = 0; i < dairyArray.length(); i++) {
					JSONObject dairy = dairyArray.getJSONObject(i);
					String date = getString(dairy, "date");
					String num = getString(dairy, "num");
					String city = getString(dairy, "city");
					String rank = getString(dairy, "rank");
					Dairy dairy2 = new Dairy(date, num, city, rank);
					dairys.add(dairy2);

				}

			}
		} catch (JSONException e) {
			// Only printed, so the object keeps every field set before the failure.
			e.printStackTrace();
		}

	}

	public String getChampion_day() {
		return champion_day;
	}

	public void setChampion_day(String champion_day) {
		this.champion_day = champion_day;
	}

	public String getChampion_week() {
		return champion_week;
	}

	public void setChampion_week(String champion_week) {
		this.champion_week = champion_week;
	}

	public String getChampion_month() {
		return champion_month;
	}

	public void setChampion_month(String champion_month) {
		this.champion_month = champion_month;
	}

	public String getDaydate() {
		return daydate;
	}

	public void setDaydate(String daydate) {
		this.daydate = daydate;
	}

	public String getDaynum() {
		return daynum;
	}

	public void setDaynum(String daynum) {
		this.daynum = daynum;
	}

	public String getDayrank() {
		return dayrank;
	}

	public void setDayrank(String dayrank) {
		this.dayrank = dayrank;
	}

	public String getWeekdate() {
		return weekdate;
	}

	public void setWeekdate(String weekdate) {
		this.weekdate = weekdate;
	}

	public String getWeeknum() {
		return weeknum;
	}

	public void setWeeknum(String weeknum) {
		this.weeknum = weeknum;
	}

	public String getWeekrank() {
		return weekrank;
	}

	public void setWeekrank(String weekrank) {
		this.weekrank = weekrank;
	}

	public String getMonthdate() {
		return monthdate;
	}

	public void setMonthdate(String monthdate) {
		this.monthdate = monthdate;
	}

	public String getMonthnum() {
		return monthnum;
	}

	public void setMonthnum(String monthnum) {
		this.monthnum = monthnum;
	}

	public String getMonthrank() {
		return monthrank;
	}

	public void setMonthrank(String monthrank) {
		this.monthrank = monthrank;
	}

	public ArrayList<Dairy> getDairys() {
		return dairys;
	}

	/**
	 * Replaces the list reference outright; the parsed entries are no longer reachable from this
	 * object.
	 */
	public void setDairys(ArrayList<Dairy> dairys) {
		this.dairys = dairys;
	}

	@Override
	public String toString() {
		return "GeRenChengJiu [champion_day=" + champion_day
				+ ", champion_week=" + champion_week + ", champion_month="
				+ champion_month + ", daydate=" + daydate + ", daynum="
				+ daynum + ", dayrank=" + dayrank + ", weekdate=" + weekdate
				+ ", weeknum=" + weeknum + ", weekrank=" + weekrank
				+ ", monthdate=" + monthdate + ", monthnum=" + monthnum
				+ ", monthrank=" + monthrank + ", dairys=" + dairys + "]";
	}

	
}
