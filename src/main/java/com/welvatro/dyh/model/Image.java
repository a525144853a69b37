/*
 * Describes one picture, built in one of three ways: parsed from server JSON with id, URLs and
 * order; built from one URL; or built from a local file path with an order.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 图片：服务器上的（imgurl/imgurlbig）或待上传的本地图片（localpath）
 */
public class Image extends XtomObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String imgurl;
	private String imgurlbig;
	private String localpath;
	private String orderby;
	private boolean edite;

	/**
	 * Unlike the entity classes, a JSONException here becomes a DataParseException, so no
	 * half-parsed Image reaches the caller.
	 */
	public Image(JSONObject jsonObject) throws DataParseException {
		if (jsonObject != null) {
			try {
				id = get(jsonObject, "id");
				imgurl = get(jsonObject, "imgurl");
				imgurlbig = get(jsonObject, "imgurlbig");
				orderby = get(jsonObject, "orderby");
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getImgurlbig() {
		return imgurlbig;
	}

	public String getLocalpath() {
		return localpath;
	}

	public boolean isEdite() {
		return edite;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}

	public void setEdite(boolean edite) {
		this.edite = edite;
	}

	public int index;

	/**
	 * The same URL fills both imgurl and imgurlbig, so either getter returns it.
	 */
	public Image(String imgurl) {
		this.imgurl = imgurl;
		this.imgurlbig = imgurl;
	}

	/**
	 * Only localpath and orderby are stored here; imgurl and imgurlbig stay null.
	 */
	public Image(String localpath, String keytype, String orderby) {
		this.localpath = localpath;
		this.orderby = orderby;
	}
}
