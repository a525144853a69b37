/*
 * Reads count_field and count_friend from a JSON object into strings through helpers of the
 * XtomObject base class, and is Serializable. Unlike the EFrameBaseEntity models, a parse failure
 * here is rethrown as DataParseException rather than printed and swallowed.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class JoinNum extends XtomObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String count_field;// 我参与的约支图

	private String count_friend;// 好友总数

	// 解析构造方法
	public JoinNum(JSONObject jsonObjectAnnounce)
			throws DataParseException {
		super();
		log_d("jsonObjectAnnounce" + jsonObjectAnnounce);
		// A null argument leaves both counts null without throwing.
		if (jsonObjectAnnounce != null) {
			try {

				this.count_field = get(jsonObjectAnnounce, "count_field");
				this.count_friend = get(jsonObjectAnnounce, "count_friend");

				log_i(this.toString());
			} catch (JSONException e) {
				// This turns the JSON error into the DataParseException declared by the
				// constructor, so the caller receives the failure instead of a half-filled object.
				throw new DataParseException(e);

			}
		}
	}

	@Override
	public String toString() {
		return "JoinNum [count_field=" + count_field + ", count_friend="
				+ count_friend + "]";
	}

	public String getCount_field() {
		return count_field;
	}

	public void setCount_field(String count_field) {
		this.count_field = count_field;
	}

	public String getCount_friend() {
		return count_friend;
	}

	public void setCount_friend(String count_friend) {
		this.count_friend = count_friend;
	}

}
