/*
 * Holds one vote entry read from a JSON object: thirteen text fields, each copied by key in the
 * constructor and exposed through plain getters and setters. Every value, counts and flags
 * included, stays a String with no parsing or checks. On null input every field stays null. If
 * reading one key throws JSONException, that field and all later ones stay null and the exception
 * is only printed.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class voteList extends EFrameBaseEntity {

	String id;
	String votecount;
	String regdate;
	String nickname;
	String age;
	String score;
	String avatar;
	String signcount;
	String remaindate;
	String voteflag;
	String signflag;
	String sex;
	String client_id;


	public voteList(JSONObject jsonObject) {
		
		if (jsonObject != null) {
			try {
				// Keys are read in declaration order, and that order decides which fields survive
				// a failure partway through.
				id = getString(jsonObject, "id");
				votecount = getString(jsonObject, "votecount");
				regdate = getString(jsonObject, "regdate");
				nickname = getString(jsonObject, "nickname");
				age = getString(jsonObject, "age");
				score = getString(jsonObject, "score");
				avatar = getString(jsonObject, "avatar");
				signcount = getString(jsonObject, "signcount");
				remaindate = getString(jsonObject, "remaindate");
				voteflag = getString(jsonObject, "voteflag");
				signflag = getString(jsonObject, "signflag");
				sex = getString(jsonObject, "sex");
				// Read last, so it is null whenever any earlier key fails.
				client_id = getString(jsonObject, "client_id");
			} catch (JSONException e) {
				// The error is printed, not rethrown, so construction always completes.
				e.printStackTrace();
			}
		}
	}
	

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) { 
		this.client_id = client_id;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSignflag() {
		return signflag;
	}

	public void setSignflag(String signflag) {
		this.signflag = signflag;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRegdate() {
		return regdate;
	}
	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}
	public String getVotecount() {
		return votecount;
	}
	public void setVotecount(String votecount) {
		this.votecount = votecount;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getSigncount() {
		return signcount;
	}
	public void setSigncount(String signcount) {
		this.signcount = signcount;
	}
	public String getRemaindate() {
		return remaindate;
	}
	public void setRemaindate(String remaindate) {
		this.remaindate = remaindate;
	}
	public String getVoteflag() {
		return voteflag;
	}
	public void setVoteflag(String voteflag) {
		this.voteflag = voteflag;
	}

    @Override
    public String toString() {
        // Prints ten of the thirteen fields; signflag, sex and client_id are not included.
        return "voteList [id=" + id + ", regdate=" + regdate + ", votecount="
                + votecount + ", nickname=" + nickname + ", age=" + age
                + ", score=" + score + ", avatar=" + avatar + ", signcount="
                + signcount + ", remaindate=" + remaindate + ", voteflag="
                + voteflag + "]";
    }

}
