/*
 * Holds the int res value from a JSON object, turning a JSONException into DataParseException, or
 * takes res directly from the int constructor.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

public class RemarkAdd extends XtomObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private int res;

	public RemarkAdd(JSONObject jsonObject) throws DataParseException {
		// Logs the raw argument before the null check, so a null object is logged too, and res
		// then stays at its default of 0.
		log_d("jsonObjectAnnounce"+jsonObject);
		if (null != jsonObject) {
			try {
				res=getInt(jsonObject, "res");
				log_i(toString());
			}catch (JSONException e){
				throw new DataParseException(e);
			}
		}
	}


	public RemarkAdd(int res) {
		this.res = res;
	}


	public int getRes() {
		return res;
	}
	public void setRes(int res) {
		this.res = res;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
