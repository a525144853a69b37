/*
 * Maps one fishing-spot JSON object onto 44 string fields, each read from the key of the same name
 * with the get helper inherited from XtomObject. After every field is read, the full toString text
 * is logged through log_i; a JSONException from any read is rethrown as DataParseException, so
 * nothing is logged on failure. A null JSON object returns at once and leaves every field null.
 * clientCount is the only field not taken from JSON: it stays 0 until setClientCount is called.
 * Some fields have setters, while others, such as id, name and the coordinates, only have getters
 * and so keep their parsed values.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * Only the constructor fills most fields; code outside the class can change just the fields that
 * have setters below.
 */
public class FishingInfor extends XtomObject implements Serializable {

	/**
	 * Pinned at 1, so Java serialization accepts stored forms as long as this number is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All fields from here to shield hold the JSON values as strings, including coordinates and
	 * counts, so callers must parse numbers themselves.
	 */
	private String id;					
//	String 钓场id
	private String client_id;			
//	String 钓场所有者ID
	private String checkflag;				
//	String 钓场审核状态
	private String name;				
//	String 钓场名称	
	private String fishcount;			
//	String 有鱼状态	
	private String lng;					
//	String 经度
	private String lat;					
//	String 纬度	
	private String lng_w;				
//	String 钓场最西边经度
	private String lng_e;				
//	String 钓场最东边经度
	private String lat_n;				
//	String 钓场最北边纬度
	private String lat_s;				
//	String 钓场最南边纬度
	private String notice;
	/**
	 * Read from the "type" key; toString prints it near the end, together with isfree.
	 */
	String type;
	String isfree;
	private String avatar;				
//	String 垂钓圈头像
	private String content;				
//	String 钓场详细信息
	private String mobile;				
//	String 负责人电话
	private String qq;					
//	String 负责人QQ
	private String address;				
//	String 钓场具体地址
	private String chargetype;			
//	String 收费类型
	private String charge;				
//	String 收费标准
	private String c_avatar;			
//	String 上传用户头像
	private String announce_id;			
//	String 钓场公告
	private String voteflag;			
//	String 用户帖子是否投票  0没 1有
	private String existowner;			
//	String 用户是否存在其它钓场
	private String joinflag;			
//	String 用户是否是垂钓圈成员 值为0，则没有，为1则是
	private String accusecount;			
//	String 钓场举报数
	private String keytype;				
//	String 钓场类型
	private String nickname;			
//	String 上传用户昵称
	private int clientCount;			
//	int 垂钓圈总成员人数
	private String blogcount;			
//	String  帖子数
	private String imgcount;			
//	String  图片数
	private String imgurl0;				
//	String  图片0
	private String imgurl1;				
//	String  图片1
	private String imgurl2;				
//	String  图片2
	private String imgurl3;				
//	String  图片3
	private String imgurl4;				
//	String  图片4
	private String imgurl5;				
//	String  图片5
	private String species;				
//	String  钓场鱼种
	private String unit;				
//	String  所属单位
	private String distance;			
//	String  距离周围钓场距离
	private String getprivilege;		
//	String  有无特权
	
	String visitcount;//浏览次数
	/**
	 * Read from the "group_id" key; it has both a getter and a setter.
	 */
	String group_id;
	String shield;//钓场是否被屏蔽
	/**
	 * Throws DataParseException only for a JSONException raised while reading; this constructor
	 * adds no check of its own on the values.
	 */
	public FishingInfor(JSONObject jsonObject) throws DataParseException {
		// Returning early skips both the reads and the log call, leaving all strings null and
		// clientCount 0.
		if(jsonObject==null)
			return;
		try {
			this.id = get(jsonObject, "id");
			this.client_id = get(jsonObject, "client_id");
			this.checkflag = get(jsonObject, "checkflag");
			// notice is parsed but has only a getter; it is stored apart from announce_id.
			this.notice = get(jsonObject, "notice");
			this.type = get(jsonObject, "type");
			this.isfree = get(jsonObject, "isfree");
			
			this.name = get(jsonObject, "name");
			this.fishcount = get(jsonObject, "fishcount");
			this.lng = get(jsonObject, "lng");
			this.lat = get(jsonObject, "lat");
			this.lng_w = get(jsonObject, "lng_w");
			this.lng_e = get(jsonObject, "lng_e");
			this.lat_n = get(jsonObject, "lat_n");
			this.lat_s = get(jsonObject, "lat_s");
			this.avatar = get(jsonObject, "avatar");
			
			this.content = get(jsonObject, "content");
			this.mobile = get(jsonObject, "mobile");
			this.qq = get(jsonObject, "qq");
			this.address = get(jsonObject, "address");
			this.chargetype = get(jsonObject, "chargetype");
			this.charge = get(jsonObject, "charge");
			this.c_avatar = get(jsonObject, "c_avatar");
			this.announce_id = get(jsonObject, "announce_id");
			this.voteflag = get(jsonObject, "voteflag");
			
			this.existowner = get(jsonObject, "existowner");
			this.joinflag = get(jsonObject, "joinflag");
			this.accusecount = get(jsonObject, "accusecount");
			this.keytype = get(jsonObject, "keytype");
			this.nickname = get(jsonObject, "nickname");
			this.blogcount = get(jsonObject, "blogcount");
			this.imgcount = get(jsonObject, "imgcount");
			
			// Six fixed image slots, imgurl0 to imgurl5, each read from its own key; imgcount is
			// read separately and is not compared with them.
			this.imgurl0 = get(jsonObject, "imgurl0");
			this.imgurl1 = get(jsonObject, "imgurl1");
			this.imgurl2 = get(jsonObject, "imgurl2");
			this.imgurl3 = get(jsonObject, "imgurl3");
			this.imgurl4 = get(jsonObject, "imgurl4");
			this.imgurl5 = get(jsonObject, "imgurl5");
			this.species = get(jsonObject, "species");
			this.unit = get(jsonObject, "unit");
			this.distance = get(jsonObject, "distance");
			
			this.getprivilege = get(jsonObject, "getprivilege");
			this.visitcount = get(jsonObject, "visitcount");
			this.group_id = get(jsonObject, "group_id");
			this.shield = get(jsonObject, "shield");
			
			// Logs the assembled record, so this runs only after every read succeeded; it builds
			// the full string each time an object is made.
			this.log_i(toString());
		} catch (JSONException e) {
			// Wraps the JSONException, so callers handle a single parse exception type.
			throw new DataParseException(e);
		}
	}

	/**
	 * Lists every field, with shield, type and isfree at the end; a new field left out here will
	 * also be missing from the constructor's log line.
	 */
	@Override
	public String toString() {
		return "FishingInfor [id=" + id + ", client_id=" + client_id
				+ ", checkflag=" + checkflag + ", name=" + name
				+ ", fishcount=" + fishcount + ", lng=" + lng + ", lat=" + lat
				+ ", lng_w=" + lng_w + ", lng_e=" + lng_e + ", lat_n=" + lat_n
				+ ", lat_s=" + lat_s + ", notice=" + notice + ", avatar="
				+ avatar + ", content=" + content + ", mobile=" + mobile
				+ ", qq=" + qq + ", address=" + address + ", chargetype="
				+ chargetype + ", charge=" + charge + ", c_avatar="
				+ c_avatar + ", announce_id=" + announce_id + ", voteflag="
				+ voteflag + ", existowner=" + existowner + ", joinflag="
				+ joinflag + ", accusecount=" + accusecount + ", keytype="
				+ keytype + ", nickname=" + nickname + ", clientCount="
				+ clientCount + ", blogcount=" + blogcount + ", imgcount="
				+ imgcount + ", imgurl0=" + imgurl0 + ", imgurl1=" + imgurl1
				+ ", imgurl2=" + imgurl2 + ", imgurl3=" + imgurl3
				+ ", imgurl4=" + imgurl4 + ", imgurl5=" + imgurl5
				+ ", species=" + species + ", unit=" + unit + ", distance="
				+ distance + ", getprivilege=" + getprivilege + ", visitcount="
				+ visitcount + ", group_id=" + group_id + ", shield=" + shield + ", type=" + type + ", isfree=" + isfree + "]";
	}

	/**
	 * The accessors below are plain field reads and writes; they do no conversion or validation.
	 */
	public String getShield() {
		return shield;
	}

	public void setShield(String shield) {
		this.shield = shield;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsfree() {
		return isfree;
	}

	public void setIsfree(String isfree) {
		this.isfree = isfree;
	}

	public String getVisitcount() {
		return visitcount;
	}

	public void setVisitcount(String visitcount) {
		this.visitcount = visitcount;
	}

	public String getGetprivilege() {
		return getprivilege;
	}

	public void setGetprivilege(String getprivilege) {
		this.getprivilege = getprivilege;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getSpecies() {
		return species;
	}

	public void setSpecies(String species) {
		this.species = species;
	}

	public String getImgcount() {
		return imgcount;
	}

	public void setImgcount(String imgcount) {
		this.imgcount = imgcount;
	}

	public String getImgurl0() {
		return imgurl0;
	}

	public void setImgurl0(String imgurl0) {
		this.imgurl0 = imgurl0;
	}

	public String getImgurl1() {
		return imgurl1;
	}

	public void setImgurl1(String imgurl1) {
		this.imgurl1 = imgurl1;
	}

	public String getImgurl2() {
		return imgurl2;
	}

	public void setImgurl2(String imgurl2) {
		this.imgurl2 = imgurl2;
	}

	public String getImgurl3() {
		return imgurl3;
	}

	public void setImgurl3(String imgurl3) {
		this.imgurl3 = imgurl3;
	}

	public String getImgurl4() {
		return imgurl4;
	}

	public void setImgurl4(String imgurl4) {
		this.imgurl4 = imgurl4;
	}

	public String getImgurl5() {
		return imgurl5;
	}

	public void setImgurl5(String imgurl5) {
		this.imgurl5 = imgurl5;
	}

	public String getBlogcount() {
		return blogcount;
	}

	public void setBlogcount(String blogcount) {
		this.blogcount = blogcount;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * id has no setter, so after construction it keeps the parsed value.
	 */
	public String getId() {
		return id;
	}

	public String getClient_id() {
		return client_id;
	}

	public String getAnnounce_id() {
		return announce_id;
	}

	public String getNotice() {
		return notice;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getMobile() {
		return mobile;
	}

	public String getQq() {
		return qq;
	}

	public String getCheckflag() {
		return checkflag;
	}

	public String getAddress() {
		return address;
	}

	public String getChargetype() {
		return chargetype;
	}

	public String getCharge() {
		return charge;
	}

	public String getC_avatar() {
		return c_avatar;
	}

	/**
	 * Static access to the serialization version, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getName() {
		return name;
	}

	public String getFishcount() {
		return fishcount;
	}

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

	public String getLng_w() {
		return lng_w;
	}

	public String getLng_e() {
		return lng_e;
	}

	public String getLat_n() {
		return lat_n;
	}

	public String getLat_s() {
		return lat_s;
	}

	public String getVoteflag() {
		return voteflag;
	}

	/**
	 * Lets voteflag be changed after parsing; other flags, such as existowner and checkflag, have
	 * getters only.
	 */
	public void setVoteflag(String voteflag) {
		this.voteflag = voteflag;
	}

	public String getExistowner() {
		return existowner;
	}

	public String getJoinflag() {
		return joinflag;
	}

	public String getAccusecount() {
		return accusecount;
	}

	/**
	 * One of the few parsed flags with a setter, so a caller can update joinflag locally without
	 * re-reading JSON.
	 */
	public void setJoinflag(String joinflag) {
		this.joinflag = joinflag;
	}

	public String getKeytype() {
		return keytype;
	}

	/**
	 * Not filled by the constructor: returns 0 until setClientCount stores a value.
	 */
	public int getClientCount() {
		return clientCount;
	}

	/**
	 * The only way clientCount changes; the value is stored as given, including negatives.
	 */
	public void setClientCount(int clientCount) {
		this.clientCount = clientCount;
	}

	public void setAccusecount(String accusecount) {
		this.accusecount = accusecount;
	}

}
