/*
 * Holds one user record whose constructor copies each JSON key into a string field, keeping codes
 * such as sex, onlineflag, blackflag and friendflag as the raw strings sent. Only id, common_flag,
 * choosed, class1, adminflag, remark, blackflag, friendflag, blacklist_id, votecount, vote_id and
 * checked have setters; the other fields are fixed once built. toString covers the profile and
 * relation fields but leaves out id, common_flag, remark, adminflag, class1 and choosed.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 端用户实体
 */
public class Client extends XtomObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;// id
	private String common_flag = "";// 标记 for 话题和其他有关于接口中client_id 和 join_id同时判断的用共同

	private String client_id;
	private String join_id;// client和join同时出现时1为点赞和join混合使用
	private String nickname;
	private String charindex;// 首字母（A-Z的大写字母）
	private String avatar;// 小头像路径
	private String sex;// 1男2女
	private String age;// 年龄
	private String district_name;// 地区名
	private String selfsign;// 生活态度
	private String lng;// 经度
	private String lat;// 纬度
	private String onlineflag;// 在线标示（1在线0不在线）
	private String score;// 积分
	private String distance;// 距离
	/**
	 * Not read from JSON; starts false and changes only through setChecked.
	 */
	private boolean checked;// 是否被选择
	private String blackflag;// 是否为黑名单（1：黑名单0：非黑名单）
	private String friendflag;// 是否为好友（1：好友0：非好友）
	private String blacklist_id;// 黑名单id
	private String keytype;// 字母分类（A）=》A，返回类型
	private String votecount;// 投票数
	private String vote_id;// 投票id
	private String remark;
	private String adminflag;//是否是管理员，1是，0不是
	private String class1;//用户等级
	/**
	 * The constructor never sets this, so it stays "" until setChoosed is called.
	 */
	private String choosed = "";// 是否选择
	
	
	
	
	/**
	 * Getters hand back the stored strings as parsed, with no trimming or conversion.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCommon_flag() {
		return common_flag;
	}

	public void setCommon_flag(String common_flag) {
		this.common_flag = common_flag;
	}

	public String getChoosed() {
		return choosed;
	}

	public void setChoosed(String choosed) {
		this.choosed = choosed;
	}

	public String getClass1() {
		return class1;
	}

	public void setClass1(String class1) {
		this.class1 = class1;
	}

	public String getAdminflag() {
		return adminflag;
	}

	public void setAdminflag(String adminflag) {
		this.adminflag = adminflag;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * A null object skips parsing, leaving every field at its initializer: null, except
	 * common_flag and choosed at "" and checked at false. A JSONException from any key aborts
	 * construction with DataParseException, so no partly filled Client is returned.
	 */
	public Client(JSONObject jsonObject) throws DataParseException {
		if (null != jsonObject) {
			try {
				id = get(jsonObject, "id");
				// This replaces the "" initializer, so that empty default only survives a null
				// jsonObject.
				common_flag = get(jsonObject, "common_flag");
				client_id = get(jsonObject, "client_id");
				join_id = get(jsonObject, "join_id");
				nickname = get(jsonObject, "nickname");
				charindex = get(jsonObject, "charindex");
				avatar = get(jsonObject, "avatar");
				sex = get(jsonObject, "sex");
				age = get(jsonObject, "age");
				district_name = get(jsonObject, "district_name");
				selfsign = get(jsonObject, "selfsign");
				lng = get(jsonObject, "lng");
				lat = get(jsonObject, "lat");
				onlineflag = get(jsonObject, "onlineflag");
				score = get(jsonObject, "score");
				blackflag = get(jsonObject, "blackflag");
				friendflag = get(jsonObject, "friendflag");
				blacklist_id = get(jsonObject, "blacklist_id");
				keytype = get(jsonObject, "keytype");
				votecount = get(jsonObject, "votecount");
				vote_id = get(jsonObject, "vote_id");
				remark = get(jsonObject, "remark");
				adminflag = get(jsonObject, "adminflag");
				// The key "class" lands in class1, because class cannot name a Java field.
				class1 = get(jsonObject, "class");
				distance = get(jsonObject, "distance");
				// Logs the record through toString once every key has been read.
				log_i(toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	@Override
	public String toString() {
		return "Client [client_id=" + client_id + ", join_id=" + join_id
				+ ", nickname=" + nickname + ", charindex=" + charindex
				+ ", avatar=" + avatar + ", sex=" + sex + ", age=" + age
				+ ", district_name=" + district_name + ", selfsign="
				+ selfsign + ", lng=" + lng + ", lat=" + lat + ", onlineflag="
				+ onlineflag + ", score=" + score + ", distance=" + distance
				+ ", checked=" + checked + ", blackflag=" + blackflag
				+ ", friendflag=" + friendflag + ", blacklist_id="
				+ blacklist_id + ", keytype=" + keytype + ", votecount="
				+ votecount + ", vote_id=" + vote_id + "]";
	}

	private String distance() {
		return distance;
	}

	public String getClient_id() {
		return client_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAge() {
		return age;
	}

	public String getScore() {
		return score;
	}

	public String getCharindex() {
		return charindex;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getSex() {
		return sex;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public String getSelfsign() {
		return selfsign;
	}

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

	/**
	 * Exposes the constant serialization version, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getJoin_id() {
		return join_id;
	}

	public String getOnlineflag() {
		return onlineflag;
	}

	public String getDistance() {
		return distance;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getBlackflag() {
		return blackflag;
	}

	public void setBlackflag(String blackflag) {
		this.blackflag = blackflag;
	}

	public String getFriendflag() {
		return friendflag;
	}

	public void setFriendflag(String friendflag) {
		this.friendflag = friendflag;
	}

	public String getBlacklist_id() {
		return blacklist_id;
	}

	public void setBlacklist_id(String blacklist_id) {
		this.blacklist_id = blacklist_id;
	}

	public String getKeytype() {
		return keytype;
	}

	public String getVotecount() {
		return votecount;
	}

	public void setVotecount(String votecount) {
		this.votecount = votecount;
	}

	public String getVote_id() {
		return vote_id;
	}

	public void setVote_id(String vote_id) {
		this.vote_id = vote_id;
	}
	
	
}
