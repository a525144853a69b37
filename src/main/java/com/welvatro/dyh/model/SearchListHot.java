package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门搜索词
 */
public class SearchListHot extends EFrameBaseEntity {
	private String content;

	public SearchListHot(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				content = getString(jsonObject, "content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getContent() {
		return content;
	}
}
