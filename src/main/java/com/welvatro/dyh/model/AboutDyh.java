/*
 * Reads an id, name, nickname and value from one JSON object, and also allows empty construction
 * followed by setting the id and nickname.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 关于钓友会的条目，也用作被@的昵称
 */
public class AboutDyh extends XtomObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String nickname;
	private String value;

	public AboutDyh() {
	}

	/**
	 * A null object leaves every field null; a JSONException from any key is rethrown as
	 * DataParseException, so no half-parsed object is returned.
	 */
	public AboutDyh(JSONObject jsonObject) throws DataParseException {
		if (jsonObject != null) {
			try {
				id = get(jsonObject, "id");
				name = get(jsonObject, "name");
				nickname = get(jsonObject, "nickname");
				value = get(jsonObject, "value");
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Together with the empty constructor, lets an instance be built without JSON.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
