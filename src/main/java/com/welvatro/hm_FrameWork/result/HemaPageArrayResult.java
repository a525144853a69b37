/*
 * Adds the paged form of infor, an object holding totalCount and listItems, to the array form that
 * the parent class reads.
 */
package com.welvatro.hm_FrameWork.result;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 分页列表返回结果：infor为{"totalCount":"N","listItems":[...]}
 */
public abstract class HemaPageArrayResult<T> extends HemaArrayResult<T> {
	private int totalCount;

	public HemaPageArrayResult(JSONObject jsonObject) throws DataParseException {
		super(jsonObject);
		// optJSONObject returns null when infor is an array, so items are never added twice; a
		// non-numeric totalCount gives 0.
		JSONObject infor = jsonObject == null ? null : jsonObject.optJSONObject("infor");
		if (infor != null) {
			totalCount = infor.optInt("totalCount");
			if (infor.optJSONArray("listItems") != null)
				addAll(infor.optJSONArray("listItems"));
		}
	}

	public int getTotalCount() {
		return totalCount;
	}
}
