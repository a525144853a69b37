/*
 * Reads the single alipaysign string from a JSON object and hands it back unchanged.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 支付宝交易签名串
 */
public class AlipayTrade extends XtomObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String alipaysign;

	/**
	 * Null input leaves alipaysign null; a parse failure is rethrown as DataParseException rather
	 * than returning an empty value.
	 */
	public AlipayTrade(JSONObject jsonObject) throws DataParseException {
		if (jsonObject != null) {
			try {
				alipaysign = get(jsonObject, "alipaysign");
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public String getAlipaysign() {
		return alipaysign;
	}
}
