/*
 * Reads an announcement's notice, year, day and time strings from JSON.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钓场公告
 */
public class AnnounceList extends EFrameBaseEntity {
	private String notice;
	private String year;
	private String day;
	private String time;

	/**
	 * A JSONException is only printed: keys after the failing one stay null, and the object is
	 * still created. Null input leaves every field null.
	 */
	public AnnounceList(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				notice = getString(jsonObject, "notice");
				year = getString(jsonObject, "year");
				day = getString(jsonObject, "day");
				time = getString(jsonObject, "time");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getNotice() {
		return notice;
	}

	public String getYear() {
		return year;
	}

	public String getDay() {
		return day;
	}

	public String getTime() {
		return time;
	}
}
