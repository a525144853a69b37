/*
 * Carries one search hit as name, avatar, type, id and content strings, set by the constructor and
 * read through getters; type is not interpreted here.
 */
package com.welvatro.dyh.model;

/**
 * 会话搜索结果
 */
public class ContactSearch {
	private String name;
	private String avatar;
	private String type;
	private String id;
	private String content;

	public ContactSearch(String name, String avatar, String type, String id, String content) {
		this.name = name;
		this.avatar = avatar;
		this.type = type;
		this.id = id;
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
