/*
 * Holds one day's date, num, city and rank as strings set by the constructor; nothing is parsed or
 * checked.
 */
package com.welvatro.dyh.model;

/**
 * 个人成就的一天
 */
public class Dairy {
	private String date;
	private String num;
	private String city;
	private String rank;

	public Dairy(String date, String num, String city, String rank) {
		this.date = date;
		this.num = num;
		this.city = city;
		this.rank = rank;
	}

	public String getDate() {
		return date;
	}

	public String getNum() {
		return num;
	}

	public String getCity() {
		return city;
	}

	public String getRank() {
		return rank;
	}
}
