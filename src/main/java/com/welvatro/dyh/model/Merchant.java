/*
 * Holds one merchant record, mostly filled from a JSON object whose keys match the field names,
 * with counts and the like flag kept as Strings like every other value. The JSON constructor
 * copies nineteen keys and then logs the toString result. The five-argument constructor sets only
 * location, avatar, name and address and leaves the rest null. After construction the record is
 * read through getters, and merchant_id is the only field with a setter.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 我收藏的商家
 * 
 */
public class Merchant extends XtomObject implements Serializable {

	/**
	 * Declared explicitly so that changing fields does not change the stream version Java would
	 * otherwise compute from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String id; // 	String 	商家ID
	private String name; //String 	商家名称
	private String mobile; // String		商家电话 
	private String address; // String		地址
	private String qq;	// String QQ
	private String majorbusiness; //主营产品
	private String lng; // String	经度 
	private String lat; // String	纬度 
	private String avatar; // String	LOGO图片链接 
	private String lovecount; // int	 喜欢总数
	private String replycount; // String	回复数
	private String imgurl; //  String	 列表图片
	private String imgurlbig; //String 	大图
	private String loveflag;  // int 	 是否喜欢 0:未喜欢 1:已喜欢
	private String avatar_c; // String	用户头像链接
	private String client_id; // 用户id 
	private String nickname; // String			昵称
	private String content; // String	内容
	private String merchant_id;
	
	
	
	/**
	 * Copies each key into its field in the order written, and a null jsonObject leaves every
	 * field null without error. A JSONException from get is rethrown as DataParseException, so the
	 * caller never receives a partly filled object.
	 */
	public  Merchant (JSONObject jsonObject) throws DataParseException
	{
		if (null != jsonObject) {
			try {

				id = get(jsonObject, "id");
				name = get(jsonObject, "name");
				mobile = get(jsonObject, "mobile");
				address = get(jsonObject, "address");
				qq = get(jsonObject, "qq");
				avatar = get(jsonObject, "avatar");
				majorbusiness=get(jsonObject, "majorbusiness");
				merchant_id=get(jsonObject, "merchant_id");
				lng = get(jsonObject, "lng");
				lat = get(jsonObject, "lat");
				imgurlbig=get(jsonObject,"imgurlbig");
				imgurl=get(jsonObject,"imgurl");
				replycount=get(jsonObject,"replycount");
				lovecount=get(jsonObject,"lovecount");
				loveflag=get(jsonObject,"loveflag");
				content=get(jsonObject,"content");
				avatar_c=get(jsonObject,"avatar_c");
				client_id=get(jsonObject,"client_id");
				nickname=get(jsonObject,"nickname");
				// Runs only after all nineteen keys were read, so a parse failure produces no log
				// line here.
				log_i(toString());
			}catch (JSONException e)
			{
				throw new DataParseException(e);
			}
			
		}
	}
		

	/**
	 * Creates an empty record whose only field that can be filled afterwards is merchant_id,
	 * through its setter.
	 */
	public Merchant() {
		super();
	}

	/**
	 * The parameter order is lng, lat, avatar, name, address, which differs from the field order;
	 * since all five are Strings, swapping two arguments still compiles.
	 */
	public Merchant(String lng, String lat, String avatar, String name,
			String address) {
		super();
		this.lng = lng;
		this.lat = lat;
		this.avatar = avatar;
		this.name = name;
		this.address = address;
	}


	

	/**
	 * Lists most fields but leaves out client_id and merchant_id, so these two never appear in the
	 * constructor's log line.
	 */
	@Override
	public String toString() {
		return "Merchant [id=" + id + ", name=" + name + ", mobile=" + mobile
				+ ", address=" + address + ", QQ=" + qq +",avatar=" + avatar+",majorbusiness=" + majorbusiness +"" +", lng=" + lng + ", lat="
				+ lat + ", imgurlbig=" + imgurlbig + ", imgurl=" + imgurl
				+ ", replycount=" + replycount + ", lovecount=" + lovecount
				+ ", loveflag=" + loveflag + ", content=" + content 
				+ ",avatar_c=" + avatar_c+",nickname="+nickname +"]";
	}

	/**
	 * Only exposes the constant through a static getter and has no effect on serialization.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getQq() {
		return qq;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getMajorbusiness() {
		return majorbusiness;
	}
	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

	public String getImgurlbig() {
		return imgurlbig;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getReplycount() {
		return replycount;
	}

	public String getLovecount() {
		return lovecount;
	}

	public String getLoveflag() {
		return loveflag;
	}

	public String getContent() {
		return content;
	}

	public String getAvatar_c() {
		return avatar_c;
	}

	public String getClient_id() {
		return client_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	
	
	
}
