/*
 * Holds one notice summary read from a server JSON object: its keytype, content, regdate and num
 * values, all kept as strings.
 */
package com.welvatro.dyh;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 各类通知的最新一条
 */
public class NoticeShortList extends XtomObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String keytype;
	private String content;
	private String regdate;
	private String num;

	/**
	 * A null object leaves every field null instead of failing. A JSONException from any read is
	 * wrapped in DataParseException, so callers handle only the framework's parse exception.
	 */
	public NoticeShortList(JSONObject jsonObject) throws DataParseException {
		if (jsonObject != null) {
			try {
				keytype = get(jsonObject, "keytype");
				content = get(jsonObject, "content");
				regdate = get(jsonObject, "regdate");
				num = get(jsonObject, "num");
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public String getKeytype() {
		return keytype;
	}

	public String getContent() {
		return content;
	}

	public String getRegdate() {
		return regdate;
	}

	public String getNum() {
		return num;
	}
}
