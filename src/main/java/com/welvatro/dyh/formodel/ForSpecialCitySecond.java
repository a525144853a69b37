/*
 * Holds one popular field as strings: id, name, charge type, charge, address, blog count, num,
 * distance, avatar, announceregdate and confirm. Everything is set in the constructor. num alone
 * can change later through setNum.
 */
package com.welvatro.dyh.formodel;

/**
 * 热门钓场
 */
public class ForSpecialCitySecond {
	private String id;
	private String name;
	private String chargetype;
	private String charge;
	private String address;
	private String blogcount;
	private String num;
	private String distance;
	private String avatar;
	private String announceregdate;
	private String confirm;

	/**
	 * All eleven arguments are strings in field order, so passing two of them swapped compiles
	 * silently and stores the values under the wrong fields.
	 */
	public ForSpecialCitySecond(String id, String name, String chargetype, String charge, String address, String blogcount, String num, String distance, String avatar, String announceregdate, String confirm) {
		this.id = id;
		this.name = name;
		this.chargetype = chargetype;
		this.charge = charge;
		this.address = address;
		this.blogcount = blogcount;
		this.num = num;
		this.distance = distance;
		this.avatar = avatar;
		this.announceregdate = announceregdate;
		this.confirm = confirm;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getNum() {
		return num;
	}

	public String getDistance() {
		return distance;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAnnounceregdate() {
		return announceregdate;
	}

	public String getConfirm() {
		return confirm;
	}

	/**
	 * Overwrites only num; every other field keeps its constructor value.
	 */
	public void setNum(String num) {
		this.num = num;
	}
}
