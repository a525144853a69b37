/*
 * Parses one footprint user (client_id, nickname and avatar) from JSON; FishingFieldFootMark
 * builds one for each entry of its client array.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 足迹里的用户
 */
public class ZuJiClient extends EFrameBaseEntity {
	private String client_id;
	private String nickname;
	private String avatar;

	/**
	 * Parse errors are printed rather than thrown, leaving the later fields null.
	 */
	public ZuJiClient(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				client_id = getString(jsonObject, "client_id");
				nickname = getString(jsonObject, "nickname");
				avatar = getString(jsonObject, "avatar");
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
}
