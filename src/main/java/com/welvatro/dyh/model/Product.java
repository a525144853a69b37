/*
 * Holds one product entry from JSON: text, price, counters, flags and six pairs of list and large
 * image URLs, all kept as Strings. The JSON constructor reads twenty-three keys and then logs.
 * goodflag and goodEnable are not read from JSON, so they stay null and false until their setters
 * run. The Pp and Jj methods parse a counter String, add or subtract one and store the result back
 * as text, so counts can change in place without reparsing.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 发现-产品
 * 
 */
public class Product extends XtomObject implements Serializable {

	/**
	 * Declared explicitly so the serialized stream version does not shift when fields are added or
	 * removed.
	 */
	private static final long serialVersionUID = 1L;
	private String id; // 	String 	ID
	private String name; // String	名称
	private String content; // String	内容 
	private String price; // String			价格
	private String client_id; //String 用户id 
	private String regdate; // String 	注册时间
	private String loveflag;  // int 	 是否喜欢 0:未喜欢 1:已喜欢
	private String lovecount; // 	int	 喜欢总数
	private String replycount; //    int 	 回复总数
	private String goodcount; //    int 	 顶总数
	private String sharecount; //    int 	 分享总数
	private String imgurl0; // String	 列表图片
	private String imgurl0big;//String 	大图
	private String imgurl1; // String	 列表图片
	private String imgurl1big;//String 	大图
	private String imgurl2; // String	 列表图片
	private String imgurl2big;//String 	大图
	private String imgurl3; // String	 列表图片
	private String imgurl3big;//String 	大图
	private String imgurl4; // String	 列表图片
	private String imgurl4big;//String 	大图
	private String imgurl5; // String	 列表图片
	private String imgurl5big;//String 	大图
	private String goodflag;//int 	 是否顶 0:未顶 1:已顶
	/**
	 * Not part of the JSON; it starts as false and changes only through setGoodEnable.
	 */
	private boolean goodEnable;//顶是否可用
	
	/**
	 * A null jsonObject leaves every String field null. Each Pp and Jj method then throws
	 * NumberFormatException on its counter, because Integer.valueOf rejects null.
	 */
	public  Product (JSONObject jsonObject) throws DataParseException
	{
		if (null != jsonObject) {
			try {

				id = get(jsonObject, "id");
				client_id = get(jsonObject, "client_id");
				name = get(jsonObject, "name");
				content = get(jsonObject, "content");
				price = get(jsonObject, "price");
				regdate=get(jsonObject, "regdate");
				loveflag=get(jsonObject,"loveflag");
				lovecount=get(jsonObject,"lovecount");
				replycount=get(jsonObject,"replycount");
				goodcount=get(jsonObject,"goodcount");
				sharecount=get(jsonObject,"sharecount");
				imgurl0 = get(jsonObject, "imgurl0");
				imgurl0big = get(jsonObject, "imgurl0big");
				imgurl1 = get(jsonObject, "imgurl1");
				imgurl1big = get(jsonObject, "imgurl1big");
				imgurl2 = get(jsonObject, "imgurl2");
				imgurl2big = get(jsonObject, "imgurl2big");
				imgurl3 = get(jsonObject, "imgurl3");
				imgurl3big = get(jsonObject, "imgurl3big");
				imgurl4 = get(jsonObject, "imgurl4");
				imgurl4big = get(jsonObject, "imgurl4big");
				imgurl5 = get(jsonObject, "imgurl5");
				imgurl5big = get(jsonObject, "imgurl5big");
				log_i(toString());
			}catch (JSONException e)
			{
				throw new DataParseException(e);
			}
			
		}
	}
		

	/**
	 * Omits replycount, goodcount, sharecount, goodflag and goodEnable, and prints id under the
	 * label activity_id, so a product id shows up in the log under that label.
	 */
	@Override
	public String toString() {
		return "Product [activity_id=" + id + ", name=" + name + ", content="
				+ content + ", price=" + price + ",client_id=" + client_id + ", regdate="
				+ regdate + ", loveflag=" + loveflag + ", lovecount="
				+ lovecount + ",imgurl0=" + imgurl0 + ",imgurl0big=" + imgurl0big+"," +
						"imgurl1=" + imgurl1 + ",imgurl1big=" + imgurl1big+"" +
								",imgurl2=" + imgurl2 + ",imgurl2big=" + imgurl2big+","
								+ "imgurl3=" + imgurl3 + ",imgurl3big=" + imgurl3big
								+",imgurl4=" + imgurl4 + ",imgurl4big=" + imgurl4big
								+",imgurl5=" + imgurl5 + ",imgurl5big=" + imgurl5big+"]";
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getContent() {
		return content;
	}

	public String getClient_id() {
		return client_id;
	}

	public String getLoveflag() {
		return loveflag;
	}

	public String getLovecount() {
		return lovecount;
	}

	public String getReplycount() {
		return replycount;
	}

	public String getGoodcount() {
		return goodcount;
	}

	public String getSharecount() {
		return sharecount;
	}

	public String getRegdate() {
		return regdate;
	}

	public String getImgurl0() {
		return imgurl0;
	}

	public String getImgurl0big() {
		return imgurl0big;
	}

	public String getImgurl1() {
		return imgurl1;
	}

	public String getImgurl1big() {
		return imgurl1big;
	}

	public String getImgurl2() {
		return imgurl2;
	}

	public String getImgurl2big() {
		return imgurl2big;
	}

	public String getImgurl3() {
		return imgurl3;
	}

	public String getImgurl3big() {
		return imgurl3big;
	}

	public String getImgurl4() {
		return imgurl4;
	}

	public String getImgurl4big() {
		return imgurl4big;
	}

	public String getImgurl5() {
		return imgurl5;
	}

	public String getImgurl5big() {
		return imgurl5big;
	}
	
	public void setLoveflag(String loveflag) {
		this.loveflag = loveflag;
	}
	public void setLovecount(String lovecount) {
		this.lovecount = lovecount;
	}
	public void setGoodcount(String goodcount) {
		this.goodcount = goodcount;
	}
	
	public void setSharecount(String sharecount) {
		this.sharecount = sharecount;
	}
	/**
	 * Parses replycount as a decimal int, adds one and writes it back as text, so "12" becomes
	 * "13". Null, spaces or a decimal point make Integer.valueOf throw NumberFormatException
	 * before the field is changed.
	 */
	public void replyCountPp()
	{
		Integer i=Integer.valueOf(replycount);
		replycount=Integer.valueOf(i+1).toString();
	}
	/**
	 * Uses the same parsing as replyCountPp but subtracts one with no lower bound, so "0" becomes
	 * "-1".
	 */
	public void replyCountJj()
	{
		Integer i=Integer.valueOf(replycount);
		replycount=Integer.valueOf(i-1).toString();
	}
	/**
	 * Applies the same text-to-int increment to lovecount and leaves loveflag untouched, so the
	 * flag has to be changed separately through setLoveflag.
	 */
	public void loveCountPp()
	{
		Integer i=Integer.valueOf(lovecount);
		lovecount=Integer.valueOf(i+1).toString();
	}
	/**
	 * Decrements lovecount the same way, so "3" becomes "2" and "0" becomes "-1".
	 */
	public void loveCountJj()
	{
		Integer i=Integer.valueOf(lovecount);
		lovecount=Integer.valueOf(i-1).toString();
	}

	/**
	 * Returns null unless setGoodflag has been called, since the constructor never reads a
	 * goodflag key.
	 */
	public String getGoodflag() {
		return goodflag;
	}
	public void setGoodflag(String goodflag) {
		this.goodflag = goodflag;
	}
	/**
	 * Increments goodcount like the other counters and leaves goodflag and goodEnable unchanged.
	 */
	public void goodCountPp()
	{
		Integer i=Integer.valueOf(goodcount);
		goodcount=Integer.valueOf(i+1).toString();
	}
	/**
	 * Decrements goodcount the same way, with no check against going below zero.
	 */
	public void goodCountJj()
	{
		Integer i=Integer.valueOf(goodcount);
		goodcount=Integer.valueOf(i-1).toString();
	}
	public boolean isGoodEnable() {
		return goodEnable;
	}
	public void setGoodEnable(boolean goodEnable) {
		this.goodEnable = goodEnable;
	}
}
