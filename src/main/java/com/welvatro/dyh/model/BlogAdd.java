/*
 * Reads the integer blog_id from a server JSON object into id, which stays 0 when the object is
 * null or the read throws JSONException.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;

public class BlogAdd extends XtomObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	public BlogAdd(JSONObject j) {
		log_d("222222222222222222222222222"+j);
        if (null != j) {
            try {
                id = getInt(j, "blog_id");

                log_i(toString());
            } catch (JSONException e) {
            }
        }
	}
	public int getId() {
		return id;
	}
}
