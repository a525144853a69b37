/*
 * Parses the "infor" part of a list response into a list of T and leaves per-item parsing to the
 * subclass's parse method. The constructor accepts three shapes: a bare array of items, an object
 * with totalCount and a listItems array, or a single object taken as one item. The list exists
 * even when jobject is null or infor is absent. A JSONException stops parsing, and the items read
 * so far are kept.
 */
package com.welvatro.dyh.parsejson;

import android.text.TextUtils;

import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 集合List基类
 * 
 */
public abstract class MResult<T> extends HemaBaseResult {
	// 集合对象
	private ArrayList<T> objects;
	private String totalCount;// 总的数量

	public MResult(JSONObject jobject) throws DataParseException {
		super(jobject);
		objects = new ArrayList<T>();
		if (jobject != null) {
			try {
				// 解析infor
				if (!jobject.isNull("infor")
						&& !TextUtils.isEmpty(jobject.getString("infor"))) {
					Object infor = jobject.get("infor");
					// The type is checked first so that a bare array skips the totalCount and
					// listItems handling; the return ends the constructor with totalCount still
					// null.
					if (infor instanceof JSONArray) {
						JSONArray jsonList = (JSONArray) infor;
						int size = jsonList.length();
						for (int i = 0; i < size; i++) {
							objects.add(parse(jsonList.getJSONObject(i)));
						}
						return;
					}
					JSONObject inforObject = jobject.getJSONObject("infor");
					if (!inforObject.isNull("totalCount")
							&& !TextUtils.isEmpty(inforObject
									.getString("totalCount")))
						totalCount = getString(inforObject, "totalCount");
					// A totalCount of "0" returns with an empty list without reading listItems; an
					// absent count stays null and parsing goes on.
					if ("0".equals(totalCount))
						return;
					if (!inforObject.isNull("listItems")
							&& !TextUtils.isEmpty(inforObject
									.getString("listItems"))) {
						JSONArray jsonList = inforObject
								.getJSONArray("listItems");
						int size = jsonList.length();
						for (int i = 0; i < size; i++) {
							objects.add(parse(jsonList.getJSONObject(i)));
						}
					} else {
						// An infor object without a usable listItems entry counts as one item, so
						// the list then holds exactly one element.
						objects.add(parse(inforObject));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called once per item, in array order, while the superclass constructor is still running, so
	 * fields that the subclass initialises itself are not yet assigned when it runs.
	 */
	public abstract T parse(JSONObject jobject);

	public ArrayList<T> getObjects() {
		return objects;
	}

	public String getTotalCount() {
		return this.totalCount;
	}

	/**
	 * Gives 0 when totalCount is null (bare array or no count) or not a number; for example, "12"
	 * gives 12 and "abc" gives 0.
	 */
	public int getTotalCount_int() {
		int result = 0;
		try {
			result = Integer.parseInt(this.totalCount);
		} catch (NumberFormatException e) {
		}
		return result;
	}

	protected String getString(JSONObject jobject, String name)
			throws JSONException {
		String result = "";
		if (jobject.has(name)) {
			result = jobject.getString(name);
			if ("null".equals(result)) {
				result = "";
			}
		}
		return result;
	}

	@Override
	protected int getInt(JSONObject jobject, String name) {
		int result = 0;
		if (jobject.has(name)) {
			try {
				result = jobject.getInt(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
