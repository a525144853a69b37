/*
 * Holds one phone contact entry parsed from JSON, with registration, friendship, invitation and
 * check states kept as String codes. The constructor reads eight keys and logs the result. Unlike
 * MylzhfInfo, Merchant and Product, a JSONException is only printed. The object is still returned,
 * with the fields read before the failure set and the rest null. Every field has a setter, so the
 * entry can be changed in place after parsing.
 */
package com.welvatro.dyh.model;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class Mobile extends XtomObject {
	private String is_invite; // 是否已邀请 0:未邀请 1:已邀请
	private String mobile; // 手机号码
	private String nickname; //昵称
	private String is_user; // 是否已注册 0:未注册 1:已注册
	private String is_friend; // 是否核实是好友 0:非好友 1:已好友
	private String is_check; // 是否核实是好友 0:未标记 1:好友 2:陌生人
	private String client_id;			//用户id 
	private String avatar;		//头像地址

	/**
	 * There is no constructor without arguments, so passing null is the way to get an entry with
	 * all fields null, which can then be filled through the setters.
	 */
	public Mobile(JSONObject jsonObject) throws DataParseException {
		if (null != jsonObject) {
			try {

				nickname = get(jsonObject, "nickname");
				mobile = get(jsonObject, "mobile");
				is_user = get(jsonObject, "is_user");
				is_friend = get(jsonObject, "is_friend");
				is_invite = get(jsonObject, "is_invite");
				is_check = get(jsonObject, "is_check");
				client_id=get(jsonObject, "client_id");
				avatar=get(jsonObject, "avatar");
				// Reached only when all eight keys were read without an exception, so a failed
				// parse leaves no debug line from here.
				log_d(toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public String toString() {
		return "Mobile [nickname=" + nickname + ", mobile=" + mobile + ", "
				+ "is_user=" + is_user + ", is_friend=" + is_friend +", "
				+ "is_invite=" + is_invite + ", is_check=" + is_check +", client_id="+client_id+", "
				+ "avatar=" + avatar + "]";
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIs_user() {
		return is_user;
	}

	public void setIs_user(String is_user) {
		this.is_user = is_user;
	}

	public String getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
	}

	public String getIs_invite() {
		return is_invite;
	}

	public void setIs_invite(String is_invite) {
		this.is_invite = is_invite;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
