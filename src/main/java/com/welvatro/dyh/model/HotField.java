/*
 * Parses one JSON object holding nine scalar fields plus a client array, whose elements become
 * FPClient entries with id, avatar and regdate. The scalar strings are read first, then the client
 * array. A JSONException at any step is caught and printed, leaving later fields null and the
 * FPClients list as filled so far.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.formodel.FPClient;
import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotField extends EFrameBaseEntity {
	/**
	 * All of these are kept as strings exactly as read, including distance and num, and they stay
	 * null if obj is null or parsing stops before them.
	 */
	String id,name,isfree,type,confirm,avatar,distance,announceregdate,num;
	ArrayList<FPClient> FPClients =new ArrayList<FPClient>();
	public HotField(JSONObject obj) {
		super();
		try {
			if(obj!=null){
				id=getString(obj, "id");
				name=getString(obj, "name");
				isfree=getString(obj, "isfree");
				type= getString(obj, "type");
				confirm=getString(obj, "confirm");
				avatar=getString(obj, "avatar");
				distance=getString(obj, "distance");
				announceregdate= getString(obj, "announceregdate");
				num= getString(obj, "num");//出席总人数
				//解析出席人员头像
				JSONArray fPClientsJsonArray = obj.getJSONArray("client");
				// Returning early on an empty array has the same result as running the loop zero
				// times, since FPClients starts empty.
				if(fPClientsJsonArray.length()==0){
				return;
				}else{
				for(int i=0;i<fPClientsJsonArray.length();i++){
					JSONObject fPClientJSONObject = fPClientsJsonArray.getJSONObject(i);
					// The nested element uses its own keys id, avatar and regdate, which are
					// separate from the outer object's id and announceregdate.
					String fpid= getString(fPClientJSONObject, "id");
					String fpavatar= getString(fPClientJSONObject, "avatar");
					String fpregdate= getString(fPClientJSONObject, "regdate");
					
					FPClient fPClient= new FPClient(fpid,fpavatar,fpregdate);
					FPClients.add(fPClient);
					
				}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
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
	public String getIsfree() {
		return isfree;
	}
	public void setIsfree(String isfree) {
		this.isfree = isfree;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getConfirm() {
		return confirm;
	}
	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getAnnounceregdate() {
		return announceregdate;
	}
	public void setAnnounceregdate(String announceregdate) {
		this.announceregdate = announceregdate;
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
		// The field name begins with a capital F and the parameter with a lower-case f, so no
		// this. prefix is needed here.
		FPClients = fPClients;
	}
	@Override
	public String toString() {
		return "HotField [id=" + id + ", name=" + name + ", confirm="
				+ confirm + ", avatar=" + avatar + ", distance=" + distance
				+ ", announceregdate=" + announceregdate + ", num=" + num
				+ ", FPClients=" + FPClients + "]";
	}
	
}
