/*
 * Reads a coupon's name, charge, chargetype and date from one JSON object into read-only strings.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 优惠券
 */
public class DiscountList extends XtomObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String charge;
	private String chargetype;
	private String date;

	/**
	 * Null input leaves every field null; any JSONException is rethrown as DataParseException, so
	 * callers must handle it. charge stays text and is not turned into a number here.
	 */
	public DiscountList(JSONObject jsonObject) throws DataParseException {
		if (jsonObject != null) {
			try {
				name = get(jsonObject, "name");
				charge = get(jsonObject, "charge");
				chargetype = get(jsonObject, "chargetype");
				date = get(jsonObject, "date");
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getCharge() {
		return charge;
	}

	public String getChargetype() {
		return chargetype;
	}

	public String getDate() {
		return date;
	}
}
