/*
 * Holds a user's profile-page data as eleven strings, set once through a long positional
 * constructor and only read afterwards.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

/**
 * 用户主页资料
 */
public class User344 implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String nickname;
	private String sex;
	private String age;
	private String selfsign;
	private String avatar;
	private String score;
	private String friendflag;
	private String blackflag;
	private String imgurl;
	private String num;

	/**
	 * Of the thirty-nine string arguments only eleven are kept: id, nickname, sex, age, selfsign,
	 * avatar, score, friendflag, blackflag, imgurl and num. The rest are accepted and dropped.
	 * Because every argument is a string in a fixed order, swapped arguments still compile, so
	 * match each position to its name when calling.
	 */
	public User344(String id, String username, String email, String password, String nickname, String charindex, String sex, String city, String age, String mobile, String selfsign, String avatar, String avatarbig, String backimg, String district_name, String onlineflag, String validflag, String vestflag, String positionflag, String score, String lng, String lat, String deviceid, String devicetype, String thirdtype, String thirduid, String channelid, String rongcloud_token, String lastloginversion, String lastlogintime, String content, String invite_mobile, String regdate, String phone_address, String title, String friendflag, String blackflag, String imgurl, String num) {
		this.id = id;
		this.nickname = nickname;
		this.sex = sex;
		this.age = age;
		this.selfsign = selfsign;
		this.avatar = avatar;
		this.score = score;
		this.friendflag = friendflag;
		this.blackflag = blackflag;
		this.imgurl = imgurl;
		this.num = num;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getSelfsign() {
		return selfsign;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getScore() {
		return score;
	}

	public String getFriendflag() {
		return friendflag;
	}

	public String getBlackflag() {
		return blackflag;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getNum() {
		return num;
	}
}
