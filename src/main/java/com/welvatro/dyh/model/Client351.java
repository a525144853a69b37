/*
 * Holds one user found by search as six strings fixed by the constructor and exposed through
 * getters; age, sex and score stay text.
 */
package com.welvatro.dyh.model;

/**
 * 搜索到的用户
 */
public class Client351 {
	private String id;
	private String nickname;
	private String avatar;
	private String age;
	private String sex;
	private String score;

	public Client351(String id, String nickname, String avatar, String age, String sex, String score) {
		this.id = id;
		this.nickname = nickname;
		this.avatar = avatar;
		this.age = age;
		this.sex = sex;
		this.score = score;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAge() {
		return age;
	}

	public String getSex() {
		return sex;
	}

	public String getScore() {
		return score;
	}
}
