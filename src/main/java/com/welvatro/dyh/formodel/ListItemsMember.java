/*
 * Records one member's client id, group id, class_ value and avatar, fixed at construction and not
 * exposed by any method here.
 */
package com.welvatro.dyh.formodel;

/**
 * 群落成员
 */
public class ListItemsMember {
	private String client_id;
	private String group_id;
	private String class_;
	private String avatar;

	public ListItemsMember(String client_id, String group_id, String class_, String avatar) {
		this.client_id = client_id;
		this.group_id = group_id;
		this.class_ = class_;
		this.avatar = avatar;
	}
}
