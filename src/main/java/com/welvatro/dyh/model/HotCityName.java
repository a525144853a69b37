/*
 * Holds one city name read from the "city" key of a JSON object; null input or a parse error
 * leaves it null.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门城市
 */
public class HotCityName extends EFrameBaseEntity {
	private String city;

	public HotCityName(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				city = getString(jsonObject, "city");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getCity() {
		return city;
	}
}
