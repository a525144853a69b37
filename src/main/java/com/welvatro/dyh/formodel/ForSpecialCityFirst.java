/*
 * Holds one frequently visited field as strings: id, name, charge type, charge, address, num,
 * avatar, distance and confirm. All are set in the constructor, and num alone can change
 * afterwards through setNum.
 */
package com.welvatro.dyh.formodel;

/**
 * 常去钓场
 */
public class ForSpecialCityFirst {
	private String field_id;
	private String name;
	private String chargetype;
	private String charge;
	private String address;
	private String num;
	private String avatar;
	private String distance;
	private String confirm;

	/**
	 * The arguments are all strings taken in field order, so swapping two still compiles but
	 * mislabels the entry.
	 */
	public ForSpecialCityFirst(String field_id, String name, String chargetype, String charge, String address, String num, String avatar, String distance, String confirm) {
		this.field_id = field_id;
		this.name = name;
		this.chargetype = chargetype;
		this.charge = charge;
		this.address = address;
		this.num = num;
		this.avatar = avatar;
		this.distance = distance;
		this.confirm = confirm;
	}

	public String getField_id() {
		return field_id;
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

	public String getAvatar() {
		return avatar;
	}

	public String getDistance() {
		return distance;
	}

	public String getConfirm() {
		return confirm;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
