/*
 * Holds one ranking entry built directly from ten strings rather than from JSON; nothing here
 * parses or converts them.
 */
package com.welvatro.dyh.model;

/**
 * 排行榜一项
 */
public class FishingRanking {
	private String avatar;
	private String nickname;
	private String client_id;
	private String field_id;
	private String field_name;
	private String blog_id;
	private String num;
	private String species;
	private String regdate;
	private String rank;

	/**
	 * Arguments are stored in the order listed, all as plain strings, so callers must pass them in
	 * exactly this order; field_id is stored but has no getter.
	 */
	public FishingRanking(String avatar, String nickname, String client_id, String field_id, String field_name, String blog_id, String num, String species, String regdate, String rank) {
		this.avatar = avatar;
		this.nickname = nickname;
		this.client_id = client_id;
		this.field_id = field_id;
		this.field_name = field_name;
		this.blog_id = blog_id;
		this.num = num;
		this.species = species;
		this.regdate = regdate;
		this.rank = rank;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public String getClient_id() {
		return client_id;
	}

	public String getField_name() {
		return field_name;
	}

	public String getBlog_id() {
		return blog_id;
	}

	public String getNum() {
		return num;
	}

	public String getSpecies() {
		return species;
	}

	public String getRegdate() {
		return regdate;
	}

	public String getRank() {
		return rank;
	}
}
