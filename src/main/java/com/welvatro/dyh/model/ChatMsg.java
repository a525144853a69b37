/*
 * Holds one chat record read from a JSON object, plus two flags, timeVisiable and voicePlaying,
 * that only their setters change. Equality and hashing go by id whenever isNull(id) is false, so
 * two records with the same id count as one in a HashSet; otherwise they fall back to Object
 * identity.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 单聊聊天记录信息
 */
public class ChatMsg extends XtomObject implements Serializable {

	private String id;
	/**
	 * 消息类型，非1时内容为逗号分隔的两项
	 */
	private String msgtype;
	/**
	 * 单聊时对话id
	 */
	private String client_id;
	/**
	 * 用户昵称
	 */
	private String nickname;
	/**
	 * 用户头像 单聊时用
	 */
	private String avatar;
	/**
	 * 聊天内容
	 */
	private String content;
	/**
	 * 发表时间
	 */
	private String regdate;
	
	private boolean timeVisiable;
	
	private String item1, item2;
	
	private boolean voicePlaying;

	private static final long serialVersionUID = 1L;
	
	
	public ChatMsg(JSONObject jsonObject) throws DataParseException {
		// A null object leaves every field null.
		if (null != jsonObject) {
			try {
				id = get(jsonObject, "id");
				msgtype = get(jsonObject, "msgtype");
				client_id = get(jsonObject, "client_id");
				nickname = get(jsonObject, "nickname");
				avatar = get(jsonObject, "avatar");
				content = get(jsonObject, "content");
				// Any msgtype other than "1" needs content holding a comma: "a,b,c" gives item1
				// "a" and item2 "b", and later items are dropped.
				if(!"1".equals(msgtype)){
					String[] items = content.split(",");
					item1 = items[0];
					item2 = items[1];
				}
				regdate = get(jsonObject, "regdate");
				log_i(toString());
			} catch (JSONException e) {
				// The JSONException is rethrown as DataParseException, so no half-built record
				// reaches the caller.
				throw new DataParseException(e);
			}
		}
	}

	@Override
	public String toString() {
		return "ChatMsg [id=" + id + ", msgtype=" + msgtype + ", client_id="
				+ client_id + ", nickname=" + nickname + ", avatar=" + avatar
				+ ", content=" + content + ", regdate=" + regdate
				+ ", item1=" + item1 + ", item2=" + item2
				+ ", timeVisiable=" + timeVisiable + "]";
	}

	@Override
	public boolean equals(Object o) {
		if(o instanceof ChatMsg){
			ChatMsg msg = (ChatMsg)o;
			// Only this record's id is tested; if the other record's id is null, String.equals
			// returns false.
			if(!isNull(id))
				return id.equals(msg.getId());
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Uses the same id test as equals, so records that are equal land in the same hash bucket.
		if(!isNull(id))
			return id.hashCode();
		return super.hashCode();
	}

	public String getId() {
		return id;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public String getClient_id() {
		return client_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getRegdate() {
		return regdate;
	}

	public boolean isTimeVisiable() {
		return timeVisiable;
	}

	public void setTimeVisiable(boolean timeVisiable) {
		this.timeVisiable = timeVisiable;
	}

	public String getItem1() {
		return item1;
	}
	
	public String getItem2() {
		return item2;
	}

	public boolean isVoicePlaying() {
		return voicePlaying;
	}

	public void setVoicePlaying(boolean voicePlaying) {
		this.voicePlaying = voicePlaying;
	}

	
	
	
}
