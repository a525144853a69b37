/*
 * Holds a home-page ranking row parsed from JSON: nickname, num and species as strings.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页排行榜
 */
public class FishingRankingListFP extends EFrameBaseEntity {
	private String nickname;
	private String num;
	private String species;

	/**
	 * Null input leaves all three fields null; a JSONException is printed, and the fields read
	 * before it keep their values.
	 */
	public FishingRankingListFP(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				nickname = getString(jsonObject, "nickname");
				num = getString(jsonObject, "num");
				species = getString(jsonObject, "species");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getNickname() {
		return nickname;
	}

	public String getNum() {
		return num;
	}

	public String getSpecies() {
		return species;
	}
}
