/*
 * Parses one comment from JSON into eleven string fields covering its author, text, time, floor,
 * good_flag, num, parentnickname and prize. good_flag and num can be changed afterwards through
 * their setters, so a caller can update them without parsing again.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 评论
 */
public class Reply extends XtomObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String client_id;
	private String nickname;
	private String avatar;
	private String content;
	private String regdate;
	private String floor;
	private String good_flag;
	private String num;
	private String parentnickname;
	private String prize;

	/**
	 * A JSONException is wrapped in DataParseException, so no partly filled Reply is returned;
	 * null input yields one with every field null.
	 */
	public Reply(JSONObject jsonObject) throws DataParseException {
		if (jsonObject != null) {
			try {
				id = get(jsonObject, "id");
				client_id = get(jsonObject, "client_id");
				nickname = get(jsonObject, "nickname");
				avatar = get(jsonObject, "avatar");
				content = get(jsonObject, "content");
				regdate = get(jsonObject, "regdate");
				floor = get(jsonObject, "floor");
				good_flag = get(jsonObject, "good_flag");
				num = get(jsonObject, "num");
				parentnickname = get(jsonObject, "parentnickname");
				prize = get(jsonObject, "prize");
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getClient_id() {
		return client_id;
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

	public String getFloor() {
		return floor;
	}

	public String getGood_flag() {
		return good_flag;
	}

	public String getNum() {
		return num;
	}

	public String getParentnickname() {
		return parentnickname;
	}

	public String getPrize() {
		return prize;
	}

	/**
	 * good_flag is stored as the given string, with no check of its value.
	 */
	public void setGood_flag(String good_flag) {
		this.good_flag = good_flag;
	}

	/**
	 * num stays text, so any counting on it must parse it first.
	 */
	public void setNum(String num) {
		this.num = num;
	}
}
