/*
 * Wraps the single latest_blog_id value read through the base entity's getString. A JSONException
 * is only printed and leaves the id null, as does a null object.
 */
package com.welvatro.dyh.model;

import com.welvatro.dyh.parsejson.EFrameBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class Recommend extends EFrameBaseEntity{
	String latest_blog_id;

	public Recommend(JSONObject jsonObject) {
		if(null!=jsonObject){
			try {
				latest_blog_id=getString(jsonObject, "latest_blog_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getLatest_blog_id() {
		return latest_blog_id;
	}

	public void setLatest_blog_id(String latest_blog_id) {
		this.latest_blog_id = latest_blog_id;
	}

	@Override
	public String toString() {
		return "Recommend [latest_blog_id=" + latest_blog_id + "]";
	}

}
