/*
 * Holds one server record as mostly string fields, filled either positionally through the
 * constructors or by key from a JSONObject. The JSON constructor reads each field, then derives a
 * distance text from the record's lat/lng and the coordinates kept in shared preferences, then
 * appends id and nickname pairs from the nested "nickname_arr" list and logs the result through
 * toString. Counts such as goodcount, replycount, lovecount and joincount stay strings; the Pp,
 * Jj, plus and JJ methods parse them, step by one and write them back, so those fields need
 * integer text. The remaining getters and setters read and write fields with no checks.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;
import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * Numbers, flags and coordinates are all kept as text, so parsing happens only where a value is
 * used, namely in distance() and the counter methods.
 */
public class Blog extends XtomObject implements Serializable{
	/**
	 * Set explicitly so the serialization id does not shift when members change; a different value
	 * makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * lovecount also backs getTypename and receives the typename argument of the 27-argument
	 * constructor; goodcount, replycount, lovecount and joincount must hold integer text before
	 * any step method is called on them.
	 */
	private String id, blog_id, from_id, fromnickname, field_address, phone,
			address, businesshour, lng, joinflag,lat, name, content, oldprice, price, visitcount,
			imgurlbig, imgurl, imgcount, regdate, loveflag, lovecount, replycount,
			goodcount, sharecount, client_id, nickname, sex, age, avatar, joincount,
			activetime,activeaddress,keytype,goodflag,invite_client,openflag;
	/**
	 * distance is derived text, not a server value, when the record comes from JSON; merchant_tag
	 * is never read from JSON.
	 */
	private String distance, paycount, feeflag, remaincount, merchant_tag, price1,
			price2, vipflag;
	/**
	 * Starts true; the JSON constructor never reads it, so only the boolean-taking constructors
	 * and setAllow change it.
	 */
	private boolean allow = true;
	private String ruleflag, virtualflag;
	private String is_friend;
	/**
	 * The JSON constructor sets this to a new empty list and never fills it; the other
	 * constructors store whatever list the caller passes, null included, and the short ones leave
	 * it null.
	 */
	private ArrayList<Image> images;
	private String img_weight, img_height,video_img ;
	private String imgurl0, imgurl0big, imgurl1, imgurl1big;
	private String imgurl2, imgurl2big, imgurl3, imgurl3big;
	private String imgurl4, imgurl4big, imgurl5, imgurl5big;
	/**
	 * Defaults to false and, like allow, changes only through the boolean-taking constructors or
	 * setGoodEnable.
	 */
	private boolean goodEnable;
	private String web, pay_address,playing_time,tag,species,num;// 网址,地址,上映时间
	/**
	 * Parsed from JSON and settable, but left out of toString and therefore out of the parse log.
	 */
	private String share_name,group_id,field_id;
	/**
	 * Each instance starts with its own empty list so the JSON constructor can append to it
	 * directly; the long constructors and setNicknames replace it with the caller's list, which
	 * may be null.
	 */
	private ArrayList<AboutDyh> nicknames = new ArrayList<AboutDyh>();

	/**
	 * Leaves every field null except allow (true), goodEnable (false) and the empty nicknames
	 * list.
	 */
	public Blog() {
	}

	/**
	 * Stores the id argument in blog_id, not id, so getId returns null for records built here.
	 */
	public Blog(String id, String merchant_tag, String imgurl) {
		this.blog_id = id;
		this.merchant_tag = merchant_tag;
		this.imgurl = imgurl;
	}

	/**
	 * Several arguments land under other field names: merchant_id goes to from_id, merchant_name
	 * to fromnickname, merchant_imgurl to field_address and typename to lovecount, which
	 * getTypename and getLovecount both return. The id argument goes to blog_id, and field id,
	 * replycount, goodcount and joincount stay null, so the reply, good and join step methods
	 * throw NumberFormatException on such a record until those counts are set.
	 */
	public Blog(String id, String merchant_id, String merchant_name,
			String merchant_imgurl, String phone, String address, String businesshour,
			String lng, String lat, String name, String content, String oldprice,
			String price, String visitcount, String imgurlbig, String imgurl,
			String imgcount, String regdate, String loveflag, String typename,
			String distance, String paycount, String price1, String price2, String vipflag,
			String ruleflag, String virtualflag) {
		this.blog_id = id;
		this.from_id = merchant_id;
		this.fromnickname = merchant_name;
		this.field_address = merchant_imgurl;
		this.phone = phone;
		this.address = address;
		this.businesshour = businesshour;
		this.lng = lng;
		this.lat = lat;
		this.name = name;
		this.content = content;
		this.oldprice = oldprice;
		this.price = price;
		this.visitcount = visitcount;
		this.imgurlbig = imgurlbig;
		this.imgurl = imgurl;
		this.imgcount = imgcount;
		this.regdate = regdate;
		this.loveflag = loveflag;
		this.lovecount = typename;
		this.distance = distance;
		this.paycount = paycount;
		this.price1 = price1;
		this.price2 = price2;
		this.vipflag = vipflag;
		this.ruleflag = ruleflag;
		this.virtualflag = virtualflag;
	}

	/**
	 * Sets every field from its argument, covering all the keys the JSON constructor reads plus
	 * merchant_tag, invite_client, allow and goodEnable; distance is stored as given, not
	 * computed.
	 */
	public Blog(String id, String blog_id, String from_id, String fromnickname,
			String field_address, String phone, String address, String businesshour, String lng,
			String lat, String name, String content, String oldprice, String price,
			String visitcount, String imgurlbig, String imgurl, String imgcount,
			String regdate, String loveflag, String lovecount, String replycount,
			String goodcount, String sharecount, String client_id, String nickname,
			String sex, String age, String avatar, String joincount,
			String activetime,String activeaddress,String keytype,String goodflag,
			String invite_client,String openflag, String joinflag,String distance, String paycount,
			String feeflag, String remaincount, String merchant_tag, String price1, String price2, String vipflag,
			boolean allow, String ruleflag, String virtualflag, String is_friend,
			ArrayList<Image> images, String img_weight, String img_height,
			String video_img,String imgurl0, String imgurl0big, String imgurl1,
			String imgurl1big, String imgurl2, String imgurl2big, String imgurl3,
			String imgurl3big, String imgurl4, String imgurl4big, String imgurl5,
			String imgurl5big, boolean goodEnable, String web,String pay_address,String playing_time,
			String tag,String species,String num,
			String share_name,String group_id,String field_id,ArrayList<AboutDyh> nicknames) {
		this.id = id;
		this.blog_id = blog_id;
		this.from_id = from_id;
		this.fromnickname = fromnickname;
		this.field_address = field_address;
		this.phone = phone;
		this.address = address;
		this.businesshour = businesshour;
		this.lng = lng;
		this.lat = lat;
		this.name = name;
		this.content = content;
		this.oldprice = oldprice;
		this.price = price;
		this.visitcount = visitcount;
		this.imgurlbig = imgurlbig;
		this.imgurl = imgurl;
		this.imgcount = imgcount;
		this.regdate = regdate;
		this.loveflag = loveflag;
		this.lovecount = lovecount;
		this.replycount = replycount;
		this.goodcount = goodcount;
		this.sharecount = sharecount;
		this.client_id = client_id;
		this.nickname = nickname;
		this.sex = sex;
		this.age = age;
		this.avatar = avatar;
		this.joincount = joincount;
		this.activetime = activetime;
		this.activeaddress=activeaddress;//活动地址
		this.keytype=keytype;//服务类型
		this.goodflag=goodflag;//点赞标志
		this.invite_client=invite_client;//邀请人客户id
		this.openflag=openflag;
		this.joinflag=joinflag;//报名标志
		this.distance=distance;//距离
		this.paycount = paycount;//支付数量
		this.feeflag = feeflag;//免费标志
		this.remaincount = remaincount;//剩余数量
		this.merchant_tag = merchant_tag;
		this.price1 = price1;
		this.price2 = price2;
		this.vipflag = vipflag;
		this.allow = allow;
		this.ruleflag = ruleflag;
		this.virtualflag = virtualflag;
		this.is_friend = is_friend;
		this.images = images;
		this.img_weight = img_weight;
		this.img_height = img_height;
		this.video_img = video_img;
		this.imgurl0 = imgurl0;
		this.imgurl0big = imgurl0big;
		this.imgurl1 = imgurl1;
		this.imgurl1big = imgurl1big;
		this.imgurl2 = imgurl2;
		this.imgurl2big = imgurl2big;
		this.imgurl3 = imgurl3;
		this.imgurl3big = imgurl3big;
		this.imgurl4 = imgurl4;
		this.imgurl4big = imgurl4big;
		this.imgurl5 = imgurl5;
		this.imgurl5big = imgurl5big;
		this.goodEnable = goodEnable;
		this.web = web;
		this.pay_address = pay_address;
		this.playing_time = playing_time;
		this.tag = tag;
		this.species = species;
		this.num = num;
		this.share_name = share_name;
		this.group_id = group_id;
		this.field_id = field_id;
		this.nicknames = nicknames;
	}

	/**
	 * Matches the full constructor except that img_weight, img_height, video_img, pay_address,
	 * tag, species, num, share_name, group_id and field_id are not taken and stay null.
	 */
	public Blog(String id, String blog_id, String from_id, String fromnickname,
			String field_address, String phone, String address,String businesshour, String lng,
			String lat, String name, String content, String oldprice, String price,
			String visitcount, String imgurlbig, String imgurl, String imgcount,
			String regdate, String loveflag, String lovecount, String replycount,
			String goodcount, String sharecount, String client_id, String nickname,
			String sex, String age, String avatar, String joincount,
			String activetime,String activeaddress,String keytype,String goodflag,
			String invite_client,String openflag, String joinflag,String distance, String paycount,
			 String feeflag, String remaincount, String merchant_tag, String price1, String price2, String vipflag,
			boolean allow, String ruleflag, String virtualflag, String is_friend,
			ArrayList<Image> images, String imgurl0, String imgurl0big, String imgurl1,
			String imgurl1big, String imgurl2, String imgurl2big, String imgurl3,
			String imgurl3big, String imgurl4, String imgurl4big, String imgurl5,
			String imgurl5big, boolean goodEnable, String web,String playing_time,ArrayList<AboutDyh> nicknames) {
		this.id = id;
		this.blog_id = blog_id;
		this.from_id = from_id;
		this.fromnickname = fromnickname;
		this.field_address = field_address;
		this.phone = phone;
		this.address = address;
		this.businesshour = businesshour;
		this.lng = lng;
		this.lat = lat;
		this.name = name;
		this.content = content;
		this.oldprice = oldprice;
		this.price = price;
		this.visitcount = visitcount;
		this.imgurlbig = imgurlbig;
		this.imgurl = imgurl;
		this.imgcount = imgcount;
		this.regdate = regdate;
		this.loveflag = loveflag;
		this.lovecount = lovecount;
		this.replycount = replycount;
		this.goodcount = goodcount;
		this.sharecount = sharecount;
		this.client_id = client_id;
		this.nickname = nickname;
		this.sex = sex;
		this.age = age;
		this.avatar = avatar;
		this.joincount = joincount;
		this.activetime = activetime;
		this.activeaddress=activeaddress;//活动地址
		this.keytype=keytype;//服务类型
		this.goodflag=goodflag;//点赞标志
		this.invite_client=invite_client;//邀请人客户id
		this.openflag=openflag;
		this.joinflag=joinflag;//报名标志
		this.distance=distance;//距离
		this.paycount = paycount;//支付数量
		this.feeflag = feeflag;//免费标志
		this.remaincount = remaincount;//剩余数量
		this.merchant_tag = merchant_tag;
		this.price1 = price1;
		this.price2 = price2;
		this.vipflag = vipflag;
		this.allow = allow;
		this.ruleflag = ruleflag;
		this.virtualflag = virtualflag;
		this.is_friend = is_friend;
		this.images = images;
		this.imgurl0 = imgurl0;
		this.imgurl0big = imgurl0big;
		this.imgurl1 = imgurl1;
		this.imgurl1big = imgurl1big;
		this.imgurl2 = imgurl2;
		this.imgurl2big = imgurl2big;
		this.imgurl3 = imgurl3;
		this.imgurl3big = imgurl3big;
		this.imgurl4 = imgurl4;
		this.imgurl4big = imgurl4big;
		this.imgurl5 = imgurl5;
		this.imgurl5big = imgurl5big;
		this.goodEnable = goodEnable;
		this.web = web;
		this.playing_time = playing_time;
		this.nicknames = nicknames;
	}
	
	/**
	 * Takes img_weight, img_height and pay_address but not species, num, share_name, group_id or
	 * field_id, which stay null; nicknames, video_img and tag come last, after playing_time, so
	 * argument order differs from the full overload.
	 */
	public Blog(String id, String blog_id, String from_id, String fromnickname,
			String field_address, String phone, String address, String businesshour, String lng,
			String lat, String name, String content, String oldprice, String price,
			String visitcount, String imgurlbig, String imgurl, String imgcount,
			String regdate, String loveflag, String lovecount, String replycount,
			String goodcount, String sharecount, String client_id, String nickname,
			String sex, String age, String avatar, String joincount,
			String activetime,String activeaddress,String keytype,String goodflag,
			String invite_client,String openflag, String joinflag,String distance, String paycount,
			 String feeflag, String remaincount, String merchant_tag, String price1, String price2, String vipflag,
			boolean allow, String ruleflag, String virtualflag, String is_friend,
			ArrayList<Image> images, String img_weight, String img_height,String imgurl0, String imgurl0big, String imgurl1,
			String imgurl1big, String imgurl2, String imgurl2big, String imgurl3,
			String imgurl3big, String imgurl4, String imgurl4big, String imgurl5,
			String imgurl5big, boolean goodEnable, String web,String pay_address,String playing_time,
			ArrayList<AboutDyh> nicknames,String video_img,String tag) {
		this.id = id;
		this.blog_id = blog_id;
		this.from_id = from_id;
		this.fromnickname = fromnickname;
		this.field_address = field_address;
		this.phone = phone;
		this.address = address;
		this.businesshour = businesshour;
		this.lng = lng;
		this.lat = lat;
		this.name = name;
		this.content = content;
		this.oldprice = oldprice;
		this.price = price;
		this.visitcount = visitcount;
		this.imgurlbig = imgurlbig;
		this.imgurl = imgurl;
		this.imgcount = imgcount;
		this.regdate = regdate;
		this.loveflag = loveflag;
		this.lovecount = lovecount;
		this.replycount = replycount;
		this.goodcount = goodcount;
		this.sharecount = sharecount;
		this.client_id = client_id;
		this.nickname = nickname;
		this.sex = sex;
		this.age = age;
		this.avatar = avatar;
		this.joincount = joincount;
		this.activetime = activetime;
		this.activeaddress=activeaddress;//活动地址
		this.keytype=keytype;//服务类型
		this.goodflag=goodflag;//点赞标志
		this.invite_client=invite_client;//邀请人客户id
		this.openflag=openflag;
		this.joinflag=joinflag;//报名标志
		this.distance=distance;//距离
		this.paycount = paycount;//支付数量
		this.feeflag = feeflag;//免费标志
		this.remaincount = remaincount;//剩余数量
		this.merchant_tag = merchant_tag;
		this.price1 = price1;
		this.price2 = price2;
		this.vipflag = vipflag;
		this.allow = allow;
		this.ruleflag = ruleflag;
		this.virtualflag = virtualflag;
		this.is_friend = is_friend;
		this.images = images;
		this.img_weight = img_weight;
		this.img_height = img_height;
		this.imgurl0 = imgurl0;
		this.imgurl0big = imgurl0big;
		this.imgurl1 = imgurl1;
		this.imgurl1big = imgurl1big;
		this.imgurl2 = imgurl2;
		this.imgurl2big = imgurl2big;
		this.imgurl3 = imgurl3;
		this.imgurl3big = imgurl3big;
		this.imgurl4 = imgurl4;
		this.imgurl4big = imgurl4big;
		this.imgurl5 = imgurl5;
		this.imgurl5big = imgurl5big;
		this.goodEnable = goodEnable;
		this.web = web;
		this.pay_address = pay_address;
		this.playing_time = playing_time;
		this.nicknames = nicknames;
		this.video_img = video_img;
		this.tag = tag;
	}

	/**
	 * Builds a record from a server JSON object. A null argument returns at once, leaving every
	 * field null except allow (true) and nicknames (empty). merchant_tag, invite_client, allow
	 * and goodEnable are never read here. A JSONException from the field reads is rethrown
	 * as DataParseException; the nickname list has its own handling below.
	 */
	public Blog(JSONObject jsonObject) throws DataParseException {
		if (null == jsonObject) {
			return;
		}
		try {
			id = get(jsonObject, "id");
			goodflag = get(jsonObject, "goodflag");
			tag = get(jsonObject, "tag");
			species = get(jsonObject, "species");
			num = get(jsonObject, "num");
			activeaddress=get(jsonObject, "activeaddress");
			blog_id = get(jsonObject, "blog_id");
			from_id = get(jsonObject, "from_id");
			fromnickname = get(jsonObject, "fromnickname");
			field_address = get(jsonObject, "field_address");
			phone=get(jsonObject, "phone");
			address = get(jsonObject, "address");
			businesshour = get(jsonObject, "businesshour");
			lng = get(jsonObject, "lng");
			joinflag = get(jsonObject, "joinflag");//报名
			openflag = get(jsonObject, "openflag");
			lat = get(jsonObject, "lat");
			name = get(jsonObject, "name");
			content = get(jsonObject, "content");
			oldprice = get(jsonObject, "oldprice");
			price = get(jsonObject, "price");
			visitcount = get(jsonObject, "visitcount");
			imgurlbig = get(jsonObject, "imgurlbig");
			imgurl = get(jsonObject, "imgurl");
			imgcount = get(jsonObject, "imgcount");
			regdate = get(jsonObject, "regdate");
			loveflag = get(jsonObject, "loveflag");
			lovecount = get(jsonObject, "lovecount");
			replycount = get(jsonObject, "replycount");
			goodcount = get(jsonObject, "goodcount");
			// Must run after lat and lng are read above, because distance() parses this.lat and
			// this.lng; moved earlier it would always yield the error text. Example: stored device
			// lat "31.2" and lng "121.5" with record lat "31.3" and lng "121.6" give
			// DyhUtil.GetDistance(31.2, 121.5, 31.3, 121.6) as text plus "km", while a record lat
			// of "0" gives the error text.
			distance=distance();
			paycount = get(jsonObject, "paycount");
			feeflag = get(jsonObject, "feeflag");
			remaincount = get(jsonObject, "remaincount");
			sharecount = get(jsonObject, "sharecount");
			client_id = get(jsonObject, "client_id");
			nickname = get(jsonObject, "nickname");
			sex = get(jsonObject, "sex");
			age = get(jsonObject, "age");
			avatar = get(jsonObject, "avatar");
			keytype = get(jsonObject, "keytype");
			joincount=get(jsonObject, "joincount");
			activetime=get(jsonObject, "activetime");
			price1 = get(jsonObject, "price1");
			price2 = get(jsonObject, "price2");
			vipflag = get(jsonObject, "vipflag");
			ruleflag = get(jsonObject, "ruleflag");
			virtualflag = get(jsonObject, "virtualflag");
			is_friend = get(jsonObject, "is_friend");
			img_weight = get(jsonObject, "img_weight");
			img_height = get(jsonObject, "img_height");
			video_img = get(jsonObject, "video_img");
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
			web = get(jsonObject, "web");
			pay_address = get(jsonObject, "pay_address");
			playing_time = get(jsonObject,"playing_time");
			share_name = get(jsonObject, "share_name");
			group_id = get(jsonObject, "group_id");
			field_id = get(jsonObject, "field_id");
			// Reset to a fresh empty list on every parse; nothing in this constructor adds to it.
			images = new ArrayList<Image>();
			// Has its own catch so a missing "nickname_arr" object, a missing "listItems" array or
			// a malformed entry does not fail the whole record; entries appended before the
			// failure remain. Example: if the third of three entries lacks "nickname", getString
			// throws before that entry is added, so the list keeps the first two.
			try {
				JSONArray nameArray = jsonObject.getJSONObject("nickname_arr").getJSONArray("listItems");
				for(int i = 0 ; i < nameArray.length() ; i ++){
					// A non-object entry throws ClassCastException here, which the catch below
					// also takes because it catches Exception.
					JSONObject jsName = (JSONObject) nameArray.get(i);
					AboutDyh ad = new AboutDyh();
					ad.setId(jsName.getString("id"));
					ad.setNickname(jsName.getString("nickname"));
					nicknames.add(ad);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs only after every field and the nickname list are set, so the log shows the
			// finished record.
			log_i(toString());
		} catch (JSONException e) {
			throw new DataParseException(e);
		}
	}
	/**
	 * merchant_tag is never read from JSON, so this returns null for parsed records unless it was
	 * set afterwards.
	 */
	public String getMerchant_tag() {
		return merchant_tag;
	}

	/**
	 * Null fields print as "null"; share_name, group_id and field_id are not included.
	 */
	@Override
	public String toString() {
		return "Blog [id=" + id + ", blog_id=" + blog_id + ", from_id="
				+ from_id + ", fromnickname=" + fromnickname
				+ ", field_address=" + field_address + ", phone=" + phone + ", address="
				+ address + ", businesshour=" + businesshour + ", lng="
				+ lng + ", lat=" + lat + ", name=" + name + ", content="
				+ content + ", oldprice=" + oldprice + ", price=" + price
				+ ", visitcount=" + visitcount + ", imgurlbig=" + imgurlbig
				+ ", imgurl=" + imgurl + ", imgcount=" + imgcount
				+ ", regdate=" + regdate + ", loveflag=" + loveflag
				+ ", lovecount=" + lovecount + ", replycount=" + replycount
				+ ", goodcount=" + goodcount + ", sharecount=" + sharecount
				+ ", client_id=" + client_id + ", nickname=" + nickname
				+ ", sex=" + sex + ", age=" + age + ", avatar=" + avatar
				+ ", joincount=" + joincount + ", activetime=" + activetime + ", activeaddress=" + activeaddress
				+ ", keytype=" + keytype + ", goodflag=" + goodflag + ", invite_client=" + invite_client
				+ ", openflag=" + openflag + ", joinflag=" + joinflag + ", distance=" + distance
				+ ", paycount=" + paycount + ", feeflag=" + feeflag
				+ ", remaincount=" + remaincount + ", merchant_tag="
				+ merchant_tag + ", price1=" + price1 + ", price2=" + price2
				+ ", vipflag=" + vipflag + ", allow=" + allow + ", ruleflag="
				+ ruleflag + ", virtualflag=" + virtualflag + ", is_friend="
				+ is_friend + ", images=" + images + ", img_weight="
				+ img_weight + ", img_height=" + img_height + ", video_img=" + video_img + ", imgurl0="
				+ imgurl0 + ", imgurl0big=" + imgurl0big + ", imgurl1="
				+ imgurl1 + ", imgurl1big=" + imgurl1big + ", imgurl2="
				+ imgurl2 + ", imgurl2big=" + imgurl2big + ", imgurl3="
				+ imgurl3 + ", imgurl3big=" + imgurl3big + ", imgurl4="
				+ imgurl4 + ", imgurl4big=" + imgurl4big + ", imgurl5="
				+ imgurl5 + ", imgurl5big=" + imgurl5big + ", goodEnable="
				+ goodEnable + ", web=" + web + ", pay_address=" + pay_address
				+ ", playing_time="+ playing_time + ", tag=" + tag + ", species=" + species 
				+ ", num=" + num + ", nicknames=" + nicknames + "]";
	}
	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getField_id() {
		return field_id;
	}

	public void setField_id(String field_id) {
		this.field_id = field_id;
	}

	public String getShare_name() {
		return share_name;
	}

	public void setShare_name(String share_name) {
		this.share_name = share_name;
	}

	public String getSpecies() {
		return species;
	}

	public void setSpecies(String species) {
		this.species = species;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getVideo_img() {
		return video_img;
	}

	public void setVideo_img(String video_img) {
		this.video_img = video_img;
	}

	public String getImg_weight() {
		return img_weight;
	}

	public void setImg_weight(String img_weight) {
		this.img_weight = img_weight;
	}

	public String getImg_height() {
		return img_height;
	}

	public void setImg_height(String img_height) {
		this.img_height = img_height;
	}

	public String getPay_address() {
		return pay_address;
	}

	public void setPay_address(String pay_address) {
		this.pay_address = pay_address;
	}

	public String getPlaying_time() {
		return playing_time;
	}

	public void setPlaying_time(String playing_time) {
		this.playing_time = playing_time;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	/**
	 * Null for records from the short constructors, which put their id argument into blog_id
	 * instead.
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * Returns the distance text between the coordinates stored under "lat" and "lng" in shared
	 * preferences and this record's lat/lng, or the fixed error text. Exceptions from the
	 * preference reads, the parses or DyhUtil.GetDistance are all caught and turned into the error
	 * text, so a missing or non-numeric coordinate on either side ends there.
	 */
	private String distance(){
		String distance ;
		try {
			Double lat_m = Double.valueOf(
					XtomSharedPreferencesUtil.get(DyhApplication.getInstance(), "lat"));
			Double lng_m = Double.valueOf(
					XtomSharedPreferencesUtil.get(DyhApplication.getInstance(), "lng"));
			Double lat=Double.parseDouble(this.lat);
			Double lng=Double.parseDouble(this.lng);
			// Both record coordinates are parsed before this test, so a null or non-numeric value
			// has already thrown into the catch; among parsed values, one that equals 0, such as
			// "0.0", takes this branch, as the unboxed Double compares numerically with 0.
			if(isNull(this.lat)||isNull(this.lng)||lat==0||lng==0){
				distance="计算出错";
			}else{
				// Device coordinates are passed first, then the record's; the "km" suffix means
				// the stored text cannot be parsed back as a number without stripping it.
				distance=DyhUtil.GetDistance(lat_m, lng_m, lat,lng).toString();
				distance+="km";
			}
		} catch (Exception e) {
			distance="计算出错";
		}
		return distance;
		
	}

	/**
	 * Always an empty list after JSON parsing, and possibly null for records from other
	 * constructors.
	 */
	public ArrayList<Image> getImages() {
		return images;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}
	public String getBusinesshour() {
		return businesshour;
	}
	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getOldprice() {
		return oldprice;
	}

	public String getPrice() {
		return price;
	}

	public String getVisitcount() {
		return visitcount;
	}

	public String getImgurlbig() {
		return imgurlbig;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getImgcount() {
		return imgcount;
	}

	public String getRegdate() {
		return regdate;
	}

	public String getLoveflag() {
		return loveflag;
	}

	public void setLoveflag(String loveflag) {
		this.loveflag = loveflag;
	}

	/**
	 * Returns lovecount, the same value as getLovecount; the 27-argument constructor stores its
	 * typename argument there.
	 */
	public String getTypename() {
		return lovecount;
	}

	/**
	 * Computed once during JSON parsing; later changes to lat, lng or the stored device
	 * coordinates do not update it.
	 */
	public String getDistance() {
		return distance;
	}

	public String getReplycount() {
		return replycount;
	}

	public String getGoodcount() {
		return goodcount;
	}

	public String getPaycount() {
		return paycount;
	}

	public String getFeeflag() {
		return feeflag;
	}

	public String getRemaincount() {
		return remaincount;
	}

	public String getPrice1() {
		return price1;
	}

	public String getPrice2() {
		return price2;
	}

	public String getVipflag() {
		return vipflag;
	}

	public String getSharecount() {
		return sharecount;
	}

	public String getClient_id() {
		return client_id;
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

	public String getAvatar() {
		return avatar;
	}

	public boolean isAllow() {
		return allow;
	}

	public String getJoincount() {
		return joincount;
	}

	public String getActivetime() {
		return activetime;
	}

	public void setAllow(boolean allow) {
		this.allow = allow;
	}

	/**
	 * Parses goodcount, adds one and stores the result as text, so "5" becomes "6"; same effect as
	 * goodCountPp. Null or non-integer text throws NumberFormatException and leaves the field
	 * unchanged, and Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
	 */
	public void goodNumPlus() {
		Integer i = Integer.valueOf(goodcount);
		goodcount = Integer.valueOf(++i).toString();
	}

	/**
	 * Subtracts one with no lower bound, so "0" becomes "-1"; same effect as goodCountJj, with the
	 * same NumberFormatException on null or non-integer text.
	 */
	public void goodJJ() {
		Integer i = Integer.valueOf(goodcount);
		goodcount = Integer.valueOf(--i).toString();
	}

	public String getRuleflag() {
		return ruleflag;
	}

	public String getVirtualflag() {
		return virtualflag;
	}

	/**
	 * Static accessor for the serialization id, which is 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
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

	public String getBlog_id() {
		return blog_id;
	}

	public String getFrom_id() {
		return from_id;
	}

	public String getFromnickname() {
		return fromnickname;
	}
	public String getField_address() {
		return field_address;
	}

	public String getLovecount() {
		return lovecount;
	}

	public String getKeytype() {
		return keytype;
	}

	public void setKeytype(String keytype) {
		this.keytype = keytype;
	}

	/**
	 * Same parse, step and store pattern on replycount, so "9" becomes "10"; text such as "3.0" or
	 * an empty string throws NumberFormatException.
	 */
	public void replyCountPp(){
		Integer i = Integer.valueOf(replycount);
		replycount = Integer.valueOf(++i).toString();
	}
	
	/**
	 * Has no floor: "0" becomes "-1".
	 */
	public void replyCountJj(){
		Integer i = Integer.valueOf(replycount);
		replycount = Integer.valueOf(--i).toString();
	}
	
	/**
	 * Stepping lovecount also changes what getTypename returns, since both read that field.
	 */
	public void loveCountPp(){
		Integer i = Integer.valueOf(lovecount);
		lovecount = Integer.valueOf(++i).toString();
	}
	
	/**
	 * Has no floor, and the change shows through getTypename as well as getLovecount.
	 */
	public void loveCountJj(){
		Integer i = Integer.valueOf(lovecount);
		lovecount = Integer.valueOf(--i).toString();
	}

	public String getGoodflag() {
		return goodflag;
	}

	public void setGoodflag(String goodflag) {
		this.goodflag = goodflag;
	}
	/**
	 * Behaves exactly like goodNumPlus.
	 */
	public void goodCountPp(){
		Integer i = Integer.valueOf(goodcount);
		goodcount = Integer.valueOf(++i).toString();
	}
	/**
	 * Behaves exactly like goodJJ, including going below zero.
	 */
	public void goodCountJj(){
		Integer i = Integer.valueOf(goodcount);
		goodcount = Integer.valueOf(--i).toString();
	}
	/**
	 * joincount is null for records from the 27-argument constructor, so this throws there until
	 * setJoincount gives it integer text.
	 */
	public void joinCountPp(){
		Integer i = Integer.valueOf(joincount);
		joincount = Integer.valueOf(++i).toString();
	}
	/**
	 * Has no floor: "1" becomes "0", then "-1".
	 */
	public void joinCountJj(){
		Integer i = Integer.valueOf(joincount);
		joincount = Integer.valueOf(--i).toString();
	}
	/**
	 * Never read from JSON, so false unless a boolean-taking constructor or setGoodEnable set it.
	 */
	public boolean isGoodEnable() {
		return goodEnable;
	}

	public void setGoodEnable(boolean goodEnable) {
		this.goodEnable = goodEnable;
	}

	public String getActiveaddress() {
		return activeaddress;
	}

	public void setActiveaddress(String activeaddress) {
		this.activeaddress = activeaddress;
	}

	/**
	 * invite_client is not read from JSON, so this is null for parsed records unless set later.
	 */
	public String getInvite_client() {
		return invite_client;
	}

	public void setInvite_client(String invite_client) {
		this.invite_client = invite_client;
	}

	public String getOpenflag() {
		return openflag;
	}

	public void setOpenflag(String openflag) {
		this.openflag = openflag;
	}

	public String getJoinflag() {
		return joinflag;
	}

	public void setJoinflag(String joinflag) {
		this.joinflag = joinflag;
	}

	/**
	 * Returns the list held by this record, so adding to or clearing the returned list changes the
	 * record.
	 */
	public ArrayList<AboutDyh> getNicknames() {
		return nicknames;
	}

	/**
	 * Replaces the list outright, null included, after which getNicknames returns null.
	 */
	public void setNicknames(ArrayList<AboutDyh> nicknames) {
		this.nicknames = nicknames;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setBlog_id(String blog_id) {
		this.blog_id = blog_id;
	}

	public void setFrom_id(String from_id) {
		this.from_id = from_id;
	}

	public void setFromnickname(String fromnickname) {
		this.fromnickname = fromnickname;
	}

	public void setField_address(String field_address) {
		this.field_address = field_address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBusinesshour(String businesshour) {
		this.businesshour = businesshour;
	}

	/**
	 * Does not recompute distance; the stored distance text stays as it was.
	 */
	public void setLng(String lng) {
		this.lng = lng;
	}

	/**
	 * Does not recompute distance either; only the JSON constructor derives it.
	 */
	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOldprice(String oldprice) {
		this.oldprice = oldprice;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setVisitcount(String visitcount) {
		this.visitcount = visitcount;
	}

	public void setImgurlbig(String imgurlbig) {
		this.imgurlbig = imgurlbig;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setImgcount(String imgcount) {
		this.imgcount = imgcount;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	/**
	 * Also changes the value getTypename returns.
	 */
	public void setLovecount(String lovecount) {
		this.lovecount = lovecount;
	}

	public void setReplycount(String replycount) {
		this.replycount = replycount;
	}

	/**
	 * goodNumPlus, goodJJ, goodCountPp and goodCountJj parse this value, so it needs integer text
	 * such as "12".
	 */
	public void setGoodcount(String goodcount) {
		this.goodcount = goodcount;
	}

	public void setSharecount(String sharecount) {
		this.sharecount = sharecount;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * joinCountPp and joinCountJj parse this value, so it needs integer text.
	 */
	public void setJoincount(String joincount) {
		this.joincount = joincount;
	}

	public void setActivetime(String activetime) {
		this.activetime = activetime;
	}

	/**
	 * Overwrites the distance text computed during parsing; nothing checks its format.
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setPaycount(String paycount) {
		this.paycount = paycount;
	}

	public void setFeeflag(String feeflag) {
		this.feeflag = feeflag;
	}

	public void setRemaincount(String remaincount) {
		this.remaincount = remaincount;
	}

	/**
	 * Apart from the constructors that take merchant_tag, this is the only way to set it, since
	 * JSON parsing skips it.
	 */
	public void setMerchant_tag(String merchant_tag) {
		this.merchant_tag = merchant_tag;
	}

	public void setPrice1(String price1) {
		this.price1 = price1;
	}

	public void setPrice2(String price2) {
		this.price2 = price2;
	}

	public void setVipflag(String vipflag) {
		this.vipflag = vipflag;
	}

	public void setRuleflag(String ruleflag) {
		this.ruleflag = ruleflag;
	}

	public void setVirtualflag(String virtualflag) {
		this.virtualflag = virtualflag;
	}

	/**
	 * Replaces the list that JSON parsing leaves empty; the argument is stored as given.
	 */
	public void setImages(ArrayList<Image> images) {
		this.images = images;
	}

	public void setImgurl0(String imgurl0) {
		this.imgurl0 = imgurl0;
	}

	public void setImgurl0big(String imgurl0big) {
		this.imgurl0big = imgurl0big;
	}

	public void setImgurl1(String imgurl1) {
		this.imgurl1 = imgurl1;
	}

	public void setImgurl1big(String imgurl1big) {
		this.imgurl1big = imgurl1big;
	}

	public void setImgurl2(String imgurl2) {
		this.imgurl2 = imgurl2;
	}

	public void setImgurl2big(String imgurl2big) {
		this.imgurl2big = imgurl2big;
	}

	public void setImgurl3(String imgurl3) {
		this.imgurl3 = imgurl3;
	}

	public void setImgurl3big(String imgurl3big) {
		this.imgurl3big = imgurl3big;
	}

	public void setImgurl4(String imgurl4) {
		this.imgurl4 = imgurl4;
	}

	public void setImgurl4big(String imgurl4big) {
		this.imgurl4big = imgurl4big;
	}

	public void setImgurl5(String imgurl5) {
		this.imgurl5 = imgurl5;
	}

	public void setImgurl5big(String imgurl5big) {
		this.imgurl5big = imgurl5big;
	}
}
