/*
 * Reads a home-page banner's id, name, avatar, address and class from JSON.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页banner
 */
public class BannerList extends EFrameBaseEntity {
	private String id;
	private String name;
	private String avatar;
	private String address;
	private String class1;

	/**
	 * Parsing stops at the first failing key and the exception is printed, so later fields stay
	 * null while the object is still built.
	 */
	public BannerList(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				id = getString(jsonObject, "id");
				name = getString(jsonObject, "name");
				avatar = getString(jsonObject, "avatar");
				address = getString(jsonObject, "address");
				// The JSON key is "class", which cannot be a Java field name, so it is stored in
				// class1.
				class1 = getString(jsonObject, "class");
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

	public String getAvatar() {
		return avatar;
	}

	public String getAddress() {
		return address;
	}

	public String getClass1() {
		return class1;
	}
}
