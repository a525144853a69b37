/*
 * Parses a personal footprint record: five top-level strings plus a client array turned into
 * FPClient entries holding id, avatar and regdate. All parsing happens in the constructor inside
 * one try block. A JSONException is printed and leaves whatever was set before it.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.formodel.FPClient;
import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**个人足迹
*/
public class GeRenZuJi extends EFrameBaseEntity{
	
	String client_id;
	String field_id;
	String regdate;
	String name;
	String avatar;
	/**
	 * Starts empty, so it stays non-null when "client" is missing or empty.
	 */
	ArrayList<FPClient> FPClients = new ArrayList<FPClient>();
	/**
	 * A null jsonobject leaves all five strings null and FPClients empty.
	 */
	public GeRenZuJi(JSONObject jsonobject) {
		try {
			if(jsonobject != null){
				client_id = getString(jsonobject, "client_id");
				field_id = getString(jsonobject, "field_id");
				regdate = getString(jsonobject, "regdate");
				name = getString(jsonobject, "name");
				avatar = getString(jsonobject, "avatar");
				// A missing or non-array "client" value throws here, keeping the five strings read
				// above but adding no FPClient entries.
				JSONArray client = jsonobject.getJSONArray("client");
				int size = client.length();
				// An empty array adds nothing; the loop below would also run zero times.
				if(size!=0){
					for(int i=0;i<client.length();i++){
						JSONObject jsonObject3 = client.getJSONObject(i);
						String id = getString(jsonObject3, "id");
						// These locals shadow the avatar and regdate fields, so each element's
						// values go only into its FPClient and never overwrite the record's own.
						String avatar = getString(jsonObject3, "avatar");
						String regdate = getString(jsonObject3, "regdate");
						FPClient fpClient = new FPClient(id, avatar, regdate);
						FPClients.add(fpClient);
						
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	public String getClient_id() {
		return client_id;
	}
	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}
	public String getField_id() {
		return field_id;
	}
	public void setField_id(String field_id) {
		this.field_id = field_id;
	}
	public String getRegdate() {
		return regdate;
	}
	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public ArrayList<FPClient> getFPClients() {
		return FPClients;
	}
	/**
	 * Replaces the list reference; entries parsed by the constructor are dropped from this object.
	 */
	public void setFPClients(ArrayList<FPClient> fPClients) {
		FPClients = fPClients;
	}
	@Override
	public String toString() {
		return "GeRenZuJi [client_id=" + client_id + ", field_id=" + field_id
				+ ", regdate=" + regdate + ", name=" + name + ", avatar="
				+ avatar + ", FPClients=" + FPClients + "]";
	}
	
	

}
