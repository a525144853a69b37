/*
 * Holds the logged-in user parsed from JSON: id, token, profile fields, positionflag, score and
 * deptname, all as strings. Nickname, age, selfsign and positionflag have setters, so the held
 * object can be updated in place, while id and token stay as parsed.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 登录用户
 */
public class User extends XtomObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * The token is kept as plain text alongside the other fields and is serialized with them.
	 */
	private String token;
	private String nickname;
	private String avatar;
	private String sex;
	private String age;
	private String selfsign;
	private String positionflag;
	private String score;
	private String deptname;

	/**
	 * A JSONException becomes a DataParseException, so a User is never returned half-filled; null
	 * input gives one with all ten fields null.
	 */
	public User(JSONObject jsonObject) throws DataParseException {
		if (jsonObject != null) {
			try {
				id = get(jsonObject, "id");
				token = get(jsonObject, "token");
				nickname = get(jsonObject, "nickname");
				avatar = get(jsonObject, "avatar");
				sex = get(jsonObject, "sex");
				age = get(jsonObject, "age");
				selfsign = get(jsonObject, "selfsign");
				positionflag = get(jsonObject, "positionflag");
				score = get(jsonObject, "score");
				deptname = get(jsonObject, "deptname");
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getSelfsign() {
		return selfsign;
	}

	public String getPositionflag() {
		return positionflag;
	}

	public String getScore() {
		return score;
	}

	public String getDeptname() {
		return deptname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * age is a string, so this setter accepts any text, with no range check.
	 */
	public void setAge(String age) {
		this.age = age;
	}

	public void setSelfsign(String selfsign) {
		this.selfsign = selfsign;
	}

	public void setPositionflag(String positionflag) {
		this.positionflag = positionflag;
	}
}
