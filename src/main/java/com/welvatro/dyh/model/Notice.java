/*
 * Parses one notification from JSON into seventeen string fields, copying each key as read with no
 * conversion. Besides id, sender data, content and regdate, it carries keytype, keyid and
 * looktype, plus the texts activename, alcontent, blogcontent, ckcontent and fieldname.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 通知
 */
public class Notice extends XtomObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String keytype;
	private String keyid;
	private String from_id;
	private String nickname;
	private String avatar;
	private String content;
	private String regdate;
	private String looktype;
	private String name;
	private String imgurl;
	private String class1;
	private String activename;
	private String alcontent;
	private String blogcontent;
	private String ckcontent;
	private String fieldname;

	/**
	 * A JSONException from any key is rethrown as DataParseException, so the caller gets either a
	 * full parse or an exception; null input yields a Notice with every field null.
	 */
	public Notice(JSONObject jsonObject) throws DataParseException {
		if (jsonObject != null) {
			try {
				id = get(jsonObject, "id");
				keytype = get(jsonObject, "keytype");
				keyid = get(jsonObject, "keyid");
				from_id = get(jsonObject, "from_id");
				nickname = get(jsonObject, "nickname");
				avatar = get(jsonObject, "avatar");
				content = get(jsonObject, "content");
				regdate = get(jsonObject, "regdate");
				looktype = get(jsonObject, "looktype");
				name = get(jsonObject, "name");
				imgurl = get(jsonObject, "imgurl");
				// The JSON key "class" goes to class1, since class cannot name a Java field.
				class1 = get(jsonObject, "class");
				activename = get(jsonObject, "activename");
				alcontent = get(jsonObject, "alcontent");
				blogcontent = get(jsonObject, "blogcontent");
				ckcontent = get(jsonObject, "ckcontent");
				fieldname = get(jsonObject, "fieldname");
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getKeytype() {
		return keytype;
	}

	public String getKeyid() {
		return keyid;
	}

	public String getFrom_id() {
		return from_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getRegdate() {
		return regdate;
	}

	public String getLooktype() {
		return looktype;
	}

	public String getName() {
		return name;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getClass1() {
		return class1;
	}

	public String getActivename() {
		return activename;
	}

	public String getAlcontent() {
		return alcontent;
	}

	public String getBlogcontent() {
		return blogcontent;
	}

	public String getCkcontent() {
		return ckcontent;
	}

	public String getFieldname() {
		return fieldname;
	}

	/**
	 * keytype is the only field with a setter, so it is the one value that can change after
	 * parsing.
	 */
	public void setKeytype(String keytype) {
		this.keytype = keytype;
	}
}
