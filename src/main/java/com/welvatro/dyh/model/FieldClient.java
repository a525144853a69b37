/*
 * Pairs a user id with an avatar, set at construction; only the avatar can be read back.
 */
package com.welvatro.dyh.model;

/**
 * 足迹钓场的用户头像
 */
public class FieldClient {
	private String id;
	private String avatar;

	public FieldClient(String id, String avatar) {
		this.id = id;
		this.avatar = avatar;
	}

	public String getAvatar() {
		return avatar;
	}
}
