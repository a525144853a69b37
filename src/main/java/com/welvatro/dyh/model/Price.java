/*
 * Parses an id, name and price from JSON, all kept as strings; the price is not converted to a
 * number, and id is read but has no getter.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 开通价格、主营业务
 */
public class Price extends XtomObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String price;

	/**
	 * Parse errors surface as DataParseException rather than as a partial object.
	 */
	public Price(JSONObject jsonObject) throws DataParseException {
		if (jsonObject != null) {
			try {
				id = get(jsonObject, "id");
				name = get(jsonObject, "name");
				price = get(jsonObject, "price");
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}
}
