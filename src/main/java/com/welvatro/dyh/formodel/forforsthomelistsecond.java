/*
 * Holds one home-page fishing spot as eleven strings, filled once by the constructor and read back
 * through getters. Nothing is parsed or checked, so values that look numeric, such as num and
 * distance, stay text for the caller to interpret.
 */
package com.welvatro.dyh.formodel;

/**
 * 首页钓场
 */
public class forforsthomelistsecond {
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
	private String class1;

	/**
	 * Every parameter is a String in a fixed order, so swapping two arguments compiles silently;
	 * keep callers in the declared order.
	 */
	public forforsthomelistsecond(String id, String name, String chargetype, String charge, String address, String blogcount, String num, String distance, String avatar, String announceregdate, String class1) {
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
		this.class1 = class1;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getChargetype() {
		return chargetype;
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

	/**
	 * Returned as received; no date parsing happens here.
	 */
	public String getAnnounceregdate() {
		return announceregdate;
	}

	public String getClass1() {
		return class1;
	}
}
