/*
 * Holds a place as strings for longitude, latitude, address and site name, plus a checked flag
 * that starts false.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

/**
 * 位置
 */
public class Position implements Serializable {
	private static final long serialVersionUID = 1L;
	private String lng;
	private String lat;
	private String address;
	private String sitename;
	private boolean checked;

	public Position(String sitename, String address, String lng, String lat) {
		this.sitename = sitename;
		this.address = address;
		this.lng = lng;
		this.lat = lat;
	}

	/**
	 * Of these eight arguments only lng, lat, address and sitename are stored; their order differs
	 * from the four-argument constructor's.
	 */
	public Position(String lng, String lat, String province, String city, String district, String address, String sitename, int radius) {
		this.lng = lng;
		this.lat = lat;
		this.address = address;
		this.sitename = sitename;
	}

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

	public String getAddress() {
		return address;
	}

	public String getSitename() {
		return sitename;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
