/*
 * Parses one day of footprints from JSON: a date, a count and the users under the "client" array,
 * each built as a ZuJiClient.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钓场足迹（一天）
 */
public class FishingFieldFootMark extends EFrameBaseEntity {
	private String date;
	private String num;
	private ArrayList<ZuJiClient> zuJiClients = new ArrayList<ZuJiClient>();

	public FishingFieldFootMark(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				date = getString(jsonObject, "date");
				num = getString(jsonObject, "num");
				// optJSONArray yields null when "client" is missing or not an array, and the loop
				// guard then leaves the list empty.
				JSONArray zuJiClientsArray = jsonObject.optJSONArray("client");
				for (int i = 0; zuJiClientsArray != null && i < zuJiClientsArray.length(); i++)
					zuJiClients.add(new ZuJiClient(zuJiClientsArray.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getDate() {
		return date;
	}

	public String getNum() {
		return num;
	}

	public ArrayList<ZuJiClient> getZuJiClients() {
		return zuJiClients;
	}
}
