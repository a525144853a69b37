/*
 * Holds one location record (position_id, lng, lat, client_no) parsed from a JSON object through
 * the inherited get helper. The record is logged once parsed and is read back through getters.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**定位信息上传
*/
public class FishingPosition extends XtomObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String position_id;
	private String lng;
	private String lat;
	private String client_no;
	
	/**
	 * A null jsonObj leaves all four fields null. A JSONException from any read is rethrown as
	 * DataParseException, so the constructor returns no partly filled object.
	 */
	public FishingPosition(JSONObject jsonObj) throws DataParseException{
		if(jsonObj != null){
			try {
				position_id = get(jsonObj, "position_id");
				lng = get(jsonObj, "lng");
				lat = get(jsonObj, "lat");
				client_no = get(jsonObj, "client_no");
				log_i(toString());
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	@Override
	public String toString() {
		return "FishingPosition [position_id=" + position_id + ", lng=" + lng
				+ ", lat=" + lat + ", client_no=" + client_no + "]";
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getPosition_id() {
		return position_id;
	}

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

	public String getClient_no() {
		return client_no;
	}
	
	

}
