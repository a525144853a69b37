/*
 * Holds up to six image URLs of one album row, read from keys imgurl0 through imgurl5 into
 * matching fields. Each getter returns its slot as read, with no check that it is set.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 钓场相册一行（最多六张）
 */
public class Image17 extends XtomObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imgurl0;
	private String imgurl1;
	private String imgurl2;
	private String imgurl3;
	private String imgurl4;
	private String imgurl5;

	/**
	 * A JSONException is rethrown as DataParseException, so a failed row is never returned; null
	 * input yields an object whose six URLs are all null.
	 */
	public Image17(JSONObject jsonObject) throws DataParseException {
		if (jsonObject != null) {
			try {
				imgurl0 = get(jsonObject, "imgurl0");
				imgurl1 = get(jsonObject, "imgurl1");
				imgurl2 = get(jsonObject, "imgurl2");
				imgurl3 = get(jsonObject, "imgurl3");
				imgurl4 = get(jsonObject, "imgurl4");
				imgurl5 = get(jsonObject, "imgurl5");
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public String getImgurl0() {
		return imgurl0;
	}

	public String getImgurl1() {
		return imgurl1;
	}

	public String getImgurl2() {
		return imgurl2;
	}

	public String getImgurl3() {
		return imgurl3;
	}

	public String getImgurl4() {
		return imgurl4;
	}

	public String getImgurl5() {
		return imgurl5;
	}
}
