/*
 * Reads three count values from one JSON object into strings using the EFrameBaseEntity helpers. A
 * null object, or a JSONException that is caught and printed, leaves the unread fields null.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinfieldNum extends EFrameBaseEntity {
	String count_field,count_friend,count_group; 
	public JoinfieldNum(JSONObject cell) {
		super();
		if(cell!=null){
			try {
				// The three reads run in order inside one try, so if the count_friend read throws,
				// count_field keeps its value and count_group stays null.
				count_field=getString(cell, "count_field");
				count_friend=getString(cell, "count_friend");
				count_group=getString(cell, "count_group");
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
	}
	public String getCount_field() {
		return count_field;
	}
	public void setCount_field(String count_field) {
		this.count_field = count_field;
	}
	public String getCount_friend() {
		return count_friend;
	}
	public void setCount_friend(String count_friend) {
		this.count_friend = count_friend;
	}
	public String getCount_group() {
		return count_group;
	}
	public void setCount_group(String count_group) {
		this.count_group = count_group;
	}
	@Override
	public String toString() {
		return "JoinfieldNum [count_field=" + count_field + ", count_friend="
				+ count_friend + ", count_group=" + count_group + "]";
	}
	
	
}
