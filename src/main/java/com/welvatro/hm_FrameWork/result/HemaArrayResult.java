/*
 * Reads the common status fields, then turns each element of an infor array into a T with the
 * subclass's parse, keeping the order.
 */
package com.welvatro.hm_FrameWork.result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * infor为数组的返回结果，每项由parse转为T
 */
public abstract class HemaArrayResult<T> extends HemaBaseResult {
	private ArrayList<T> objects = new ArrayList<T>();

	public HemaArrayResult(JSONObject jsonObject) throws DataParseException {
		super(jsonObject);
		// parse runs before the subclass constructor has run, so it must not use the subclass's
		// fields; if infor is missing or not an array, the list stays empty.
		if (jsonObject != null && jsonObject.opt("infor") instanceof JSONArray)
			addAll(jsonObject.optJSONArray("infor"));
	}

	protected void addAll(JSONArray items) throws DataParseException {
		try {
			for (int i = 0; i < items.length(); i++)
				objects.add(parse(items.getJSONObject(i)));
		} catch (JSONException e) {
			// If any element is not a JSON object, the whole result fails.
			throw new DataParseException(e);
		}
	}

	public abstract T parse(JSONObject jsonObject) throws DataParseException;

	public ArrayList<T> getObjects() {
		return objects;
	}
}
