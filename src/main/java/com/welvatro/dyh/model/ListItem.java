/*
 * A plain serializable bean with eighteen string fields spanning user, fishing-ground, activity
 * and merchant data; it has no JSON parsing and only a no-argument constructor.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

/**
 * 列表里的用户、钓场或活动
 */
public class ListItem implements Serializable {
	/**
	 * A fixed serialVersionUID keeps saved or passed instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String avatar;
	private String nickname;
	private String sex;
	private String age;
	private String score;
	private String client_id;
	private String name;
	private String address;
	private String distance;
	private String district_name;
	private String field_id;
	private String fish_num;
	private String active_id;
	private String activeaddress;
	private String joincount;
	private String majorbusiness;
	private String merchant_id;

	/**
	 * The empty constructor sets nothing, so every field starts as null.
	 */
	public ListItem() {
	}

	public String getId() {
		return id;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getScore() {
		return score;
	}

	public String getClient_id() {
		return client_id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public String getField_id() {
		return field_id;
	}

	public String getFish_num() {
		return fish_num;
	}

	public String getActive_id() {
		return active_id;
	}

	public String getActiveaddress() {
		return activeaddress;
	}

	public String getJoincount() {
		return joincount;
	}

	public String getMajorbusiness() {
		return majorbusiness;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	/**
	 * The class itself assigns only id and avatar, through this setter and setAvatar; every other
	 * getter returns whatever its field holds, which is null for a new instance.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
