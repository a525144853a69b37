/*
 * Reads two strings, item1 and item2, from a JSON reply and exposes them read-only without
 * interpreting them.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 文件上传结果
 */
public class FileUploadResult extends XtomObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String item1;
	private String item2;

	/**
	 * Null input leaves both items null; a JSON failure is rethrown as DataParseException rather
	 * than returning a partly filled result.
	 */
	public FileUploadResult(JSONObject jsonObject) throws DataParseException {
		if (jsonObject != null) {
			try {
				item1 = get(jsonObject, "item1");
				item2 = get(jsonObject, "item2");
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public String getItem1() {
		return item1;
	}

	public String getItem2() {
		return item2;
	}
}
