/*
 * Reads a client entry's id, nickname, avatar, sex, age and online flag from JSON, all kept as
 * strings.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 明星钓友
 */
public class ClientStarList extends EFrameBaseEntity {
	private String client_id;
	private String nickname;
	private String avatar;
	private String sex;
	private String age;
	private String onlineflag;

	/**
	 * On a JSONException the trace is printed and reading stops, so later fields such as
	 * onlineflag stay null; null input leaves everything null.
	 */
	public ClientStarList(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				client_id = getString(jsonObject, "client_id");
				nickname = getString(jsonObject, "nickname");
				avatar = getString(jsonObject, "avatar");
				sex = getString(jsonObject, "sex");
				age = getString(jsonObject, "age");
				onlineflag = getString(jsonObject, "onlineflag");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getClient_id() {
		return client_id;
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

	public String getOnlineflag() {
		return onlineflag;
	}
}
