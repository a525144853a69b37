/*
 * Holds the prize string from JSON. The JSON constructor prints and swallows a JSONException,
 * leaving prize null, while the String constructor sets it directly.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**发表评论.回复
 */
public class ReplyAdd extends EFrameBaseEntity {

	String prize;
	//发表评论.回复
	public ReplyAdd(JSONObject jsonObject) {
		if(null!=jsonObject){
			try {
				prize=getString(jsonObject, "prize");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}



	public String getPrize() {
		return prize;
	}
	public void setPrize(String prize) {
		this.prize = prize;
	}
	public ReplyAdd(String prize) {
		this.prize = prize;
	}
	@Override
	public String toString() {
		return "ReplyAdd [prize=" + prize + "]";
	}
	
	
}
