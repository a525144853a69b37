/*
 * Reads a friend entry's id, nickname, avatar, sex, age, score and common_flag from JSON, all as
 * strings.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友列表项
 */
public class ClientList20 extends EFrameBaseEntity {
	private String id;
	private String nickname;
	private String avatar;
	private String sex;
	private String age;
	private String score;
	private String common_flag;

	/**
	 * Keys are read in field order; a JSONException is printed rather than thrown, so fields after
	 * the failing key stay null. A null object leaves every field null.
	 */
	public ClientList20(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				id = getString(jsonObject, "id");
				nickname = getString(jsonObject, "nickname");
				avatar = getString(jsonObject, "avatar");
				sex = getString(jsonObject, "sex");
				age = getString(jsonObject, "age");
				score = getString(jsonObject, "score");
				common_flag = getString(jsonObject, "common_flag");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getScore() {
		return score;
	}

	public String getCommon_flag() {
		return common_flag;
	}
}
