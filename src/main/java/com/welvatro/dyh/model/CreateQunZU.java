/*
 * Reads only the id of a group from JSON.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建的群组
 */
public class CreateQunZU extends EFrameBaseEntity {
	private String id;

	/**
	 * If reading fails, the exception is printed and id stays null; null input does the same.
	 */
	public CreateQunZU(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				id = getString(jsonObject, "id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
