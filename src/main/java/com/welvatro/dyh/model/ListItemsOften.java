/*
 * Plain holder for one merchant entry, with nine string fields, getters, setters and a toString,
 * and no parsing of its own. It can be built empty and filled through setters, or built in one
 * call with every field given by position.
 */
package com.welvatro.dyh.model;

/**
 * 常去商家信息
 */
public class ListItemsOften {
	/**
	 * 商家id
	 */
	String merchant_id;
	/**
	 * 浏览量
	 */
	String looknum;
	/**
	 * 商家名称
	 */
	String name;
	/**
	 * 商家地址
	 */
	String address;
	/**
	 * 商家头像
	 */
	String avatar;
	/**
	 * 商家详情
	 */
	String content;
	/**
	 * 点赞数
	 */
	String lovenum;
	/**
	 * 距离
	 */
	String distance;
	/**
	 * 商家产品发行日期
	 */
	String product_regdate;

	/**
	 * Leaves every field null until the setters fill it.
	 */
	public ListItemsOften() {
	}

	/**
	 * All nine values are strings, counts and distance included, so callers must parse them when
	 * they need numbers. The arguments must follow this exact order, because the compiler cannot
	 * catch two swapped strings.
	 */
	public ListItemsOften(String merchant_id, String looknum, String name,
			String address, String avatar, String content, String lovenum,
			String distance, String product_regdate) {
		this.merchant_id = merchant_id;
		this.looknum = looknum;
		this.name = name;
		this.address = address;
		this.avatar = avatar;
		this.content = content;
		this.lovenum = lovenum;
		this.distance = distance;
		this.product_regdate = product_regdate;

	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getLooknum() {
		return looknum;
	}

	public void setLooknum(String looknum) {
		this.looknum = looknum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLovenum() {
		return lovenum;
	}

	public void setLovenum(String lovenum) {
		this.lovenum = lovenum;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getProduct_regdate() {
		return product_regdate;
	}

	public void setProduct_regdate(String product_regdate) {
		this.product_regdate = product_regdate;
	}

	/**
	 * String concatenation prints a null field as the text null.
	 */
	@Override
	public String toString() {
		return "ListItemsOften [merchant_id=" + merchant_id + ", looknum="
				+ looknum + ", name=" + name + ", address=" + address
				+ ", avatar=" + avatar + ", content=" + content + ", lovenum="
				+ lovenum + ", distance=" + distance + ", product_regdate="
				+ product_regdate + "]";
	}

}
