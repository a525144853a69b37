/*
 * Reads an advert's keyid, adtype and imgurl from one JSON object, with read-only access
 * afterwards.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 广告
 */
public class Advertise extends XtomObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String keyid;
	private String adtype;
	private String imgurl;

	/**
	 * Null input leaves all three fields null; a JSON failure is rethrown as DataParseException.
	 */
	public Advertise(JSONObject jsonObject) throws DataParseException {
		if (jsonObject != null) {
			try {
				keyid = get(jsonObject, "keyid");
				adtype = get(jsonObject, "adtype");
				imgurl = get(jsonObject, "imgurl");
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public String getKeyid() {
		return keyid;
	}

	public String getAdtype() {
		return adtype;
	}

	public String getImgurl() {
		return imgurl;
	}
}
