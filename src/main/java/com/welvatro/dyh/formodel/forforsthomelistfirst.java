/*
 * Holds one home-list fishing spot as seven strings set by the constructor; distance is kept as
 * text, and the class has no accessors.
 */
package com.welvatro.dyh.formodel;

/**
 * 首页推荐钓场
 */
public class forforsthomelistfirst {
	private String id;
	private String name;
	private String chargetype;
	private String address;
	private String avatar;
	private String distance;
	private String class1;

	public forforsthomelistfirst(String id, String name, String chargetype, String address, String avatar, String distance, String class1) {
		this.id = id;
		this.name = name;
		this.chargetype = chargetype;
		this.address = address;
		this.avatar = avatar;
		this.distance = distance;
		this.class1 = class1;
	}
}
