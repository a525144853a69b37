/*
 * Parses a composite profile response holding four nested objects: footmark (field id, name,
 * avatar, client count and a field_client array of id and avatar pairs), rank (date, species,
 * rank), userinfor (the user's account and profile strings) and img (imgurl, num). userinfor and
 * img together build a single User344, stored as user. Parsing runs in that order and a
 * JSONException stops it where it occurs, so a response without rank keeps the footmark data but
 * leaves the rank strings and user null.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientGet344 extends EFrameBaseEntity {
String field_id,field_name,field_avatar,field_client_count;
String rankdate,rankspecies,rankrank;
/**
 * Created empty at declaration, so it is not null after construction even if parsing fails;
 * entries are appended in array order.
 */
ArrayList<FieldClient> fieldClients = new ArrayList<FieldClient>();
public ClientGet344(JSONObject jsonObject) {
	try {
		if(jsonObject!=null){
			// The org.json getJSONObject throws JSONException when the key is absent, which jumps
			// straight to the catch.
			JSONObject fooamark = jsonObject.getJSONObject("footmark");
			field_id=getString(fooamark,"field_id");
			field_name=getString(fooamark, "field_name");
			field_avatar=getString(fooamark, "field_avatar");
			field_client_count=getString(fooamark, "field_client_count");
			JSONArray field_client = fooamark.getJSONArray("field_client");
			// A failure inside the loop keeps the FieldClient entries already added.
			for(int i=0;i<field_client.length();i++){
				JSONObject obj = field_client.getJSONObject(i);
				String id = getString(obj, "id");
				String avatar =getString(obj, "avatar");
				fieldClients.add(new FieldClient(id, avatar));
			}
			JSONObject rank = jsonObject.getJSONObject("rank");
			rankdate=getString(rank, "date");
			rankspecies=getString(rank, "species");
			rankrank=getString(rank, "rank");
			JSONObject userinfor = jsonObject.getJSONObject("userinfor");
			String id = getString(userinfor, "id");
			String username = getString(userinfor, "username");
			String email = getString(userinfor, "email");
			String password = getString(userinfor, "password");
			String nickname = getString(userinfor, "nickname");
			String charIndex = getString(userinfor, "charindex");
			String sex = getString(userinfor, "sex");
			String city = getString(userinfor, "city");
			String age = getString(userinfor, "age");
			String mobile = getString(userinfor, "mobile");
			String selfsign = getString(userinfor, "selfsign");
			String avatar = getString(userinfor, "avatar");
			String avatarbig = getString(userinfor, "avatarbig");
			String backimg = getString(userinfor, "backimg");
			String district_name = getString(userinfor, "district_name");
			String onlineflag = getString(userinfor, "onlineflag");
			// The key is "validflag"; the value travels on as vaildflag.
			String vaildflag = getString(userinfor, "validflag");
			String vestflag = getString(userinfor, "vestflag");
			String positionflag = getString(userinfor, "positionflag");
			String score = getString(userinfor, "score");
			String lng = getString(userinfor, "lng");
			String lat = getString(userinfor, "lat");
			String deviceid = getString(userinfor, "deviceid");
			String devicetype = getString(userinfor, "devicetype");
			String thirdtype = getString(userinfor, "thirdtype");
			String thirduid = getString(userinfor, "thirduid");
			String channelid = getString(userinfor, "channelid");
			String rongcloud_token = getString(userinfor, "rongcloud_token");
			String lastloginversion = getString(userinfor, "lastloginversion");
			String lastlogintime = getString(userinfor, "lastlogintime");
			String content = getString(userinfor, "content");
			String invite_mobile = getString(userinfor, "invite_mobile");
			String regdate = getString(userinfor, "regdate");
			String phone_address = getString(userinfor, "phone_address");
			String title = getString(userinfor, "title");
			String friendflag = getString(userinfor, "friendflag");
			String blackflag = getString(userinfor, "blackflag");
			JSONObject img = jsonObject.getJSONObject("img");
			String imgurl = getString(img, "imgurl");
			String num = getString(img, "num");
			// User344 takes its arguments by position, so this order must match its constructor;
			// imgurl and num come last, from img.
			user=new User344(id, username, email, password, nickname, charIndex, sex, city, age, mobile, selfsign, avatar, avatarbig, backimg, district_name, onlineflag, vaildflag, vestflag, positionflag, score, lng, lat, deviceid, devicetype, thirdtype, thirduid, channelid, rongcloud_token, lastloginversion, lastlogintime, content, invite_mobile, regdate, phone_address, title, friendflag, blackflag, imgurl, num);
		}
	} catch (JSONException e) {
			// The error is only printed, so the caller gets a partly filled object rather than an
			// exception.
			e.printStackTrace();
	}
}
/**
 * Assigned only after all four sections parse, so a null here means some section failed or the
 * input was null.
 */
User344 user;
public User344 getUser() {
	return user;
}
public void setUser(User344 user) {
	this.user = user;
}


public String getField_id() {
	return field_id;
}
public void setField_id(String field_id) {
	this.field_id = field_id;
}
public String getField_name() {
	return field_name;
}
public void setField_name(String field_name) {
	this.field_name = field_name;
}
public String getField_avatar() {
	return field_avatar;
}
public void setField_avatar(String field_avatar) {
	this.field_avatar = field_avatar;
}
public String getField_client_count() {
	return field_client_count;
}
public void setField_client_count(String field_client_count) {
	this.field_client_count = field_client_count;
}
public String getRankdate() {
	return rankdate;
}
public void setRankdate(String rankdate) {
	this.rankdate = rankdate;
}
public String getRankspecies() {
	return rankspecies;
}
public void setRankspecies(String rankspecies) {
	this.rankspecies = rankspecies;
}
public String getRankrank() {
	return rankrank;
}
public void setRankrank(String rankrank) {
	this.rankrank = rankrank;
}
public ArrayList<FieldClient> getFieldClients() {
	return fieldClients;
}
/**
 * Replaces the list object itself, so later reads return the caller's list.
 */
public void setFieldClients(ArrayList<FieldClient> fieldClients) {
	this.fieldClients = fieldClients;
}

}
