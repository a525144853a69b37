/*
 * Parses one group from JSON into eight string fields, including a name, an image URL, the counts
 * num and maxnum, and adminflag, with no conversion to numbers.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组
 */
public class GroupList extends EFrameBaseEntity {
	private String group_id;
	private String name;
	private String imgurl;
	private String content;
	private String num;
	private String maxnum;
	private String class1;
	private String adminflag;

	/**
	 * A JSONException is printed, not thrown, so the object can come back partly filled.
	 */
	public GroupList(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				group_id = getString(jsonObject, "group_id");
				name = getString(jsonObject, "name");
				imgurl = getString(jsonObject, "imgurl");
				content = getString(jsonObject, "content");
				num = getString(jsonObject, "num");
				maxnum = getString(jsonObject, "maxnum");
				// The JSON key "class" is stored as class1 because class is a reserved word in
				// Java.
				class1 = getString(jsonObject, "class");
				adminflag = getString(jsonObject, "adminflag");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getGroup_id() {
		return group_id;
	}

	public String getName() {
		return name;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getContent() {
		return content;
	}

	public String getNum() {
		return num;
	}

	public String getMaxnum() {
		return maxnum;
	}

	public String getClass1() {
		return class1;
	}

	public String getAdminflag() {
		return adminflag;
	}
}
