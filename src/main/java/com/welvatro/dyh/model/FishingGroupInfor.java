/*
 * Builds one fishing-group record from a JSON object: eleven string fields are read with the
 * inherited get helper, then each entry of the "client" array becomes an FPClient in FPClients.
 * Any JSONException, including one from a missing "client" array, is rethrown as
 * DataParseException, so a caller either gets an object whose constructor finished or an
 * exception. A null JSON object gives an instance whose fields are all null.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.formodel.FPClient;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class FishingGroupInfor extends XtomObject implements Serializable {

	/**
	 * Fixed version number for Java serialization; a form stored with one value can't be read back
	 * as this class once the value differs.
	 */
	private static final long serialVersionUID = 1L;
	private String id;     //   String 垂钓圈id
	private String name;     //     String 垂钓圈名称
	private String content;     //     String //垂钓圈详细信息
	private String imgurl;     //String 垂钓圈头像
	private String city;     //     String 所在城市
	private String joincount;     //     String //参加垂钓圈人数
	private String blogcount;     //     String 垂钓圈帖子数
	private String joinflag;     //     String 1申请加入垂钓圈   2在垂钓圈内删除垂钓圈
	private String adminflag;     //String 1是管理员   0  不是管理员
	/**
	 * Read from the "num" key like the other fields, but package-private rather than private.
	 */
	String num;	
	private String checkflag;//审核状态 0审核中 1审核通过2拒绝
	/**
	 * Null when the constructor got null JSON; otherwise a list, which is empty when the "client"
	 * array has no entries.
	 */
	ArrayList<FPClient> FPClients;
	public FishingGroupInfor(JSONObject jsonObject)throws DataParseException {
		try {
			if(jsonObject!=null){
				this.id = get(jsonObject, "id");
				this.name = get(jsonObject, "name");
				this.content = get(jsonObject, "content");
				this.imgurl = get(jsonObject, "imgurl");
				this.city = get(jsonObject, "city");
				this.joincount = get(jsonObject, "joincount");
				this.blogcount = get(jsonObject, "blogcount");
				this.joinflag = get(jsonObject, "joinflag");
				this.adminflag = get(jsonObject, "adminflag");
				this.checkflag = get(jsonObject, "checkflag");
				this.num = get(jsonObject, "num");
				// getJSONArray throws when "client" is absent or not an array, which aborts the
				// constructor after the scalar fields were already set.
				JSONArray jsonArray1 = jsonObject.getJSONArray("client");
				int length = jsonArray1.length();
				FPClients = new ArrayList<FPClient>();
				if(length != 0){
					for(int m = 0;m < length ; m ++){
						JSONObject jc = jsonArray1.getJSONObject(m);
						// This local id shadows the field; the group's id was already stored
						// through this.id and is not changed by client entries.
						String id = get(jc, "id");
						String avatar = get(jc, "avatar");
						String pregdate = get(jc, "regdate");
						FPClients.add(new FPClient(id, avatar, pregdate));
					}
				}
				
			}
		} catch (JSONException e) {
			// Keeps the original JSONException as the cause, so its message reaches the caller.
			throw new DataParseException(e);
		}
	}
	
	public String getCheckflag() {
		return checkflag;
	}

	public void setCheckflag(String checkflag) {
		this.checkflag = checkflag;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public ArrayList<FPClient> getFPClients() {
		return FPClients;
	}

	public void setFPClients(ArrayList<FPClient> fPClients) {
		FPClients = fPClients;
	}

	public String getId() {
		return id;
	}



	public void setId(String id) {
		this.id = id;
	}



	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	public String getContent() {
		return content;
	}



	public void setContent(String content) {
		this.content = content;
	}



	public String getImgurl() {
		return imgurl;
	}



	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}



	public String getCity() {
		return city;
	}



	public void setCity(String city) {
		this.city = city;
	}



	public String getJoincount() {
		return joincount;
	}



	public void setJoincount(String joincount) {
		this.joincount = joincount;
	}



	public String getBlogcount() {
		return blogcount;
	}



	public void setBlogcount(String blogcount) {
		this.blogcount = blogcount;
	}



	public String getJoinflag() {
		return joinflag;
	}



	public void setJoinflag(String joinflag) {
		this.joinflag = joinflag;
	}



	public String getAdminflag() {
		return adminflag;
	}



	public void setAdminflag(String adminflag) {
		this.adminflag = adminflag;
	}



	public static long getSerialversionuid() {
		return serialVersionUID;
	}



	@Override
	public String toString() {
		return "FishingGroupInfor [id=" + id + ", name=" + name + ", content="
				+ content + ", imgurl=" + imgurl + ", city=" + city
				+ ", joincount=" + joincount + ", blogcount=" + blogcount
				+ ", joinflag=" + joinflag + ", adminflag=" + adminflag
				+ ", num=" + num + ", FPClients=" + FPClients + ", checkflag="
				+ checkflag + "]";
	}

	
	
}
