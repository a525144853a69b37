/*
 * Parses the system start-up settings from JSON: service and plugin addresses, chat ip and port,
 * page size, Android version and update data, a default avatar and an invite message. All values
 * are read-only after parsing, and every value but the page size stays a string.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 系统初始化信息
 */
public class SysInitInfo extends XtomObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sys_web_service;
	private String sys_plugins;
	private String android_update_url;
	private String sys_chat_ip;
	/**
	 * The chat port stays a string, so callers must parse it before using it as a number.
	 */
	private String sys_chat_port;
	/**
	 * sys_pagesize is the one int field; on null input it stays 0.
	 */
	private int sys_pagesize;
	private String android_last_version;
	private String android_must_update;
	private String sys_default_avatar;
	private String msg_invite;

	public SysInitInfo(JSONObject jsonObject) throws DataParseException {
		if (jsonObject != null) {
			try {
				sys_web_service = get(jsonObject, "sys_web_service");
				sys_plugins = get(jsonObject, "sys_plugins");
				android_update_url = get(jsonObject, "android_update_url");
				sys_chat_ip = get(jsonObject, "sys_chat_ip");
				sys_chat_port = get(jsonObject, "sys_chat_port");
				// The page size is read with getInt into an int field, making it the only value
				// kept as a number; any JSONException ends the whole parse.
				sys_pagesize = getInt(jsonObject, "sys_pagesize");
				android_last_version = get(jsonObject, "android_last_version");
				android_must_update = get(jsonObject, "android_must_update");
				sys_default_avatar = get(jsonObject, "sys_default_avatar");
				msg_invite = get(jsonObject, "msg_invite");
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public String getSys_web_service() {
		return sys_web_service;
	}

	public String getAndroid_update_url() {
		return android_update_url;
	}

	public String getSys_plugins() {
		return sys_plugins;
	}

	public String getSys_chat_ip() {
		return sys_chat_ip;
	}

	public String getSys_chat_port() {
		return sys_chat_port;
	}

	public int getSys_pagesize() {
		return sys_pagesize;
	}

	public String getAndroid_last_version() {
		return android_last_version;
	}

	public String getAndroid_must_update() {
		return android_must_update;
	}

	public String getSys_default_avatar() {
		return sys_default_avatar;
	}

	public String getMsg_invite() {
		return msg_invite;
	}
}
