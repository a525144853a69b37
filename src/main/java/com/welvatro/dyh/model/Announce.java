/*
 * Reads an announcement's id, content and regdate from JSON and exposes them read-only.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 公告
 */
public class Announce extends XtomObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String content;
	private String regdate;

	/**
	 * Null input leaves every field null; a JSONException is wrapped in DataParseException, so the
	 * caller gets either a complete object or an exception.
	 */
	public Announce(JSONObject jsonObject) throws DataParseException {
		if (jsonObject != null) {
			try {
				id = get(jsonObject, "id");
				content = get(jsonObject, "content");
				regdate = get(jsonObject, "regdate");
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getRegdate() {
		return regdate;
	}
}
