/*
 * Wraps a single group_id string, passed in at construction and never changed.
 */
package com.welvatro.dyh.model;

/**
 * 屏蔽消息的群
 */
public class Group {
	private String group_id;

	public Group(String group_id) {
		this.group_id = group_id;
	}

	public String getGroup_id() {
		return group_id;
	}
}
