/*
 * Parses one recommended activity from JSON into twelve string fields, among them its name,
 * avatar, content, addresses, activity time, charge type, distance and num. Distance and num stay
 * text.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐活动
 */
public class RecommendList extends EFrameBaseEntity {
	private String id;
	private String name;
	private String avatar;
	private String content;
	private String address;
	private String activeaddress;
	private String activetime;
	private String chargetype;
	private String class1;
	private String distance;
	private String imgurl0;
	private String num;

	/**
	 * Parse errors are printed, not thrown: fields read before a failing key keep their values,
	 * later ones stay null, and null input leaves all twelve null.
	 */
	public RecommendList(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				id = getString(jsonObject, "id");
				name = getString(jsonObject, "name");
				avatar = getString(jsonObject, "avatar");
				content = getString(jsonObject, "content");
				address = getString(jsonObject, "address");
				activeaddress = getString(jsonObject, "activeaddress");
				activetime = getString(jsonObject, "activetime");
				chargetype = getString(jsonObject, "chargetype");
				// The JSON key "class" maps to class1 because class is reserved in Java.
				class1 = getString(jsonObject, "class");
				distance = getString(jsonObject, "distance");
				// Only the first image URL, under key imgurl0, is read from the object.
				imgurl0 = getString(jsonObject, "imgurl0");
				num = getString(jsonObject, "num");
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

	public String getContent() {
		return content;
	}

	public String getAddress() {
		return address;
	}

	public String getActiveaddress() {
		return activeaddress;
	}

	public String getActivetime() {
		return activetime;
	}

	public String getChargetype() {
		return chargetype;
	}

	public String getClass1() {
		return class1;
	}

	public String getDistance() {
		return distance;
	}

	public String getImgurl0() {
		return imgurl0;
	}

	public String getNum() {
		return num;
	}
}
