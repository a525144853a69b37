/*
 * Holds one fishing spot record read from a server JSON object. The constructor copies each scalar
 * key through the inherited get helper and builds a display distance from the "distance" key. It
 * then turns the fish_client and join_client arrays into ListItem lists through the private parse
 * method and logs the result. A JSONException in the constructor is rethrown as
 * DataParseException, while one inside parse is only printed. Getters expose the parsed values;
 * only group_id, fid, class1, num and exist also have setters.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**附近钓场/钓场列表
*/
public class FishingPlace extends XtomObject implements Serializable{
	private static final long serialVersionUID = 1L;
	private String id;//钓场的id
	private String client_id;//创建钓场的用户
	private String fid;//已过期之前的id字段名
	private String field_id;//钓场分类id,免费或者收费类型
	private String group_id;
	private String active_id;//活动id
	private String merchant_id;//商家id，钓场收费需要申请成为商家，才能添加钓场
	private String nickname;//钓场名称
	private String avatar;//封面图
	private String age;//钓龄
	private String sex;//类别
	private String score;//评分
	private String district_name;//钓场所属地址
	private String name;//钓场客服电话
	private String onlineflag;
	private String address;//钓场详细地址/上钩地点
	private String fish_num;//钓获量
	private String majorbusiness;//钓场特色/上钩内容
	private String joincount;//参与人数
	private String activeaddress;//活动地点
	private String lng;//经度
	private String lat;//纬度
	private String exist;
	/**
	 * Display form built in the constructor from the raw "distance" value with "km" appended, so
	 * "3.5" becomes "3.5km".
	 */
	private String distance;//距离用户的位置
	/**
	 * Raw "distance" value as sent by the server, kept next to the formatted distance.
	 */
	private String  distanceDate;//距离用户的位置
	private String  num;//钓手订单侧使用此参数
	/**
	 * Package-private and filled from the JSON key "class", which cannot be a Java field name.
	 */
	String  class1;//钓场类型
	
	/**
	 * Raw string form of the fish_client key; the constructor uses it only as a presence check
	 * before reading the same key as an array.
	 */
	private String fish_client;//上桿的用户
	private String join_client;//上钩的人id

	/**
	 * One ListItem per fish_client array element, carrying only id and avatar; starts empty and
	 * stays empty when the key is not read as an array.
	 */
	private ArrayList<ListItem> fishClients = new ArrayList<ListItem>();//上桿的用户
	private ArrayList<ListItem> joinClients = new ArrayList<ListItem>();//参与的人头像列表
	
	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getClass1() {
		return class1;
	}

	public void setClass1(String class1) {
		this.class1 = class1;
	}
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * A null jsonObj leaves every string field null and both lists empty, without throwing.
	 */
	public FishingPlace(JSONObject jsonObj) throws DataParseException{
		try {
			if(jsonObj != null){
				// The server key is "class", but the value is stored in class1.
				class1= get(jsonObj, "class");
				num= get(jsonObj, "num");
				id = get(jsonObj, "id");
				client_id = get(jsonObj, "client_id");
				fid = get(jsonObj, "fid");
				group_id= get(jsonObj, "group_id");
				nickname= get(jsonObj, "nickname");
				avatar= get(jsonObj, "avatar");
				age= get(jsonObj, "age");
				sex= get(jsonObj, "sex");
				score= get(jsonObj, "score");
				district_name= get(jsonObj, "district_name");
				name= get(jsonObj, "name");
				onlineflag= get(jsonObj, "onlineflag");
				address= get(jsonObj, "address");
				fish_num= get(jsonObj, "fish_num");
				field_id= get(jsonObj, "field_id");
				active_id= get(jsonObj, "active_id");
				merchant_id= get(jsonObj, "merchant_id");
				majorbusiness= get(jsonObj, "majorbusiness");
				joincount= get(jsonObj, "joincount");
				activeaddress= get(jsonObj, "activeaddress");
				// The raw value goes into distanceDate; distance is derived from it just below.
				distanceDate = get(jsonObj, "distance");
				lng = get(jsonObj, "lng");
				lat = get(jsonObj, "lat");
				exist = get(jsonObj, "exist");
				// When isNull(distanceDate) holds, distance takes the value of distance(), which
				// returns the distance field itself. Otherwise the unit is appended, so "12"
				// becomes "12km".
				if(isNull(distanceDate)){
					distance = distance();
				}else{
					distance = distanceDate+"km";
				}
				fish_client= get(jsonObj, "fish_client");
				join_client= get(jsonObj, "join_client");
				// The array is parsed only when get returned a non-null string. If the value is
				// not an array, getJSONArray throws JSONException, which is rethrown below as
				// DataParseException.
				if(fish_client != null){
					JSONArray feedarray = jsonObj.getJSONArray("fish_client");
					int size = feedarray == null ? 0 : 1;
					boolean bigsize = feedarray.length() > 0;
					if (size == 1 && bigsize) {
						// Elements are appended in array order, so fishClients keeps the server's
						// ordering.
						for (int si = 0, len = feedarray.length(); si < len; si++) {
							fishClients.add(parse(feedarray.getJSONObject(si)));
						}
					}
				}
				// Same steps as for fish_client, filling joinClients instead.
				if(join_client != null){
					JSONArray feedarray = jsonObj.getJSONArray("join_client");
					int size = feedarray == null ? 0 : 1;
					boolean bigsize = feedarray.length() > 0;
					if (size == 1 && bigsize) {
						for (int si = 0, len = feedarray.length(); si < len; si++) {
							joinClients.add(parse(feedarray.getJSONObject(si)));
						}
					}
				}
				// Logged only after both lists are filled, so the output includes their contents.
				log_i(toString());
			}
		} catch (JSONException e) {
			throw new DataParseException(e);
		}

	}

	@Override
	public String toString() {
		return "FishingPlace [id=" + id + ", client_id=" + client_id + ", fid="
				+ fid + ", field_id=" + field_id + ", group_id=" + group_id
				+ ", active_id=" + active_id + ", merchant_id=" + merchant_id
				+ ", nickname=" + nickname + ", avatar=" + avatar + ", age="
				+ age + ", sex=" + sex + ", score=" + score
				+ ", district_name=" + district_name + ", name=" + name
				+ ", onlineflag=" + onlineflag + ", address=" + address
				+ ", fish_num=" + fish_num + ", majorbusiness=" + majorbusiness
				+ ", joincount=" + joincount + ", activeaddress="
				+ activeaddress + ", lng=" + lng + ", lat=" + lat + ", exist="
				+ exist + ", distance=" + distance + ", distanceDate="
				+ distanceDate + ", fish_client=" + fish_client
				+ ", join_client=" + join_client + ", fishClients="
				+ fishClients + ", joinClients=" + joinClients + ", num="
				+ num + ", class1=" + class1 + "]";
	}

	public String getExist() {
		return exist;
	}

	public void setExist(String exist) {
		this.exist = exist;
	}

	public String getId() {
		return id;
	}

	public String getClient_id() {
		return client_id;
	}

	public String getField_id() {
		return field_id;
	}

	public String getActive_id() {
		return active_id;
	}

	public String getMerchant_id() {
		return merchant_id;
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

	public String getDistrict_name() {
		return district_name;
	}
	
	

	public String getDistanceDate() {
		return distanceDate;
	}

	public String getName() {
		return name;
	}

	public String getOnlineflag() {
		return onlineflag;
	}

	public String getAddress() {
		return address;
	}

	public String getFish_num() {
		return fish_num;
	}

	public String getMajorbusiness() {
		return majorbusiness;
	}

	public String getJoincount() {
		return joincount;
	}

	public String getActiveaddress() {
		return activeaddress;
	}

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

	public String getDistance() {
		return distance;
	}

	public String getFish_client() {
		return fish_client;
	}

	public String getJoin_client() {
		return join_client;
	}

	public ArrayList<ListItem> getFishClients() {
		return fishClients;
	}

	public ArrayList<ListItem> getJoinClients() {
		return joinClients;
	}

	/**
	 * Returns the distance field as it stands; the constructor calls it only when the raw distance
	 * is empty.
	 */
	private String distance(){
		return distance;
	}

	public String getScore() {
		return score;
	}

	/**
	 * Copies only id and avatar into a new ListItem, and a null jsonObj gives an empty ListItem. A
	 * JSONException is printed and the item is still returned with whatever was set before the
	 * failure, so one bad element does not abort the constructor.
	 */
	private ListItem parse(JSONObject jsonObj) throws DataParseException{
		ListItem icon = new ListItem();
		if(jsonObj != null){
			try {
				icon.setId(get(jsonObj, "id"));
				icon.setAvatar(get(jsonObj, "avatar"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return icon;

	}
}
