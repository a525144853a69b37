/*
 * Holds one fishing ground parsed from JSON, with id, name, lng, lat and exist all kept as
 * strings.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近已有钓场
 */
public class FishField extends EFrameBaseEntity {
	private String id;
	private String name;
	private String lng;
	private String lat;
	private String exist;

	/**
	 * On null input all fields stay null; a JSONException is only printed, leaving keys read
	 * before it set and later ones null.
	 */
	public FishField(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				id = getString(jsonObject, "id");
				name = getString(jsonObject, "name");
				lng = getString(jsonObject, "lng");
				lat = getString(jsonObject, "lat");
				exist = getString(jsonObject, "exist");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

	public String getExist() {
		return exist;
	}
}
