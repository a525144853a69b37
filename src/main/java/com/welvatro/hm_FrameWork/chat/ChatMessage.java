/*
 * Stores all twenty columns in one array ordered as COLUMNS, and the getters and setters index
 * into it. ChatDBClient writes values by COLUMNS and rebuilds messages from query columns in the
 * same order. Reordering COLUMNS, values or the constructor's parameters without the others
 * therefore mismatches fields. rowId and the two view flags live only in memory.
 */
package com.welvatro.hm_FrameWork.chat;

/** One message of the local chat store (table pro_chat_history); dxpackid identifies it. */
public class ChatMessage {
	/**
	 * Index i here matches values[i], e.g. 15 is issend and 18 is dxpackid.
	 */
	static final String[] COLUMNS = { "fromjid", "tojid", "stanza", "regdatedatetime", "dxpacktype", "dxavatar",
			"dxnickname", "dxclienttype", "dxgroupid", "dxgroupname", "dxgroupavatar", "dxextend", "dxdetail",
			"isread", "isshow", "issend", "toavatar", "tonickname", "dxpackid", "myextend" };

	/** Values in the order of COLUMNS. */
	final String[] values;
	/**
	 * The table's _id, set by ChatDBClient on save and on select.
	 */
	long rowId;
	/**
	 * Display flags that are not in COLUMNS, so they are never stored and read back as false.
	 */
	private boolean timeVisiable;
	private boolean voicePlaying;

	public ChatMessage(String fromjid, String tojid, String stanza, String regdatedatetime, String dxpacktype,
			String dxavatar, String dxnickname, String dxclienttype, String dxgroupid, String dxgroupname,
			String dxgroupavatar, String dxextend, String dxdetail, String isread, String isshow, String issend,
			String toavatar, String tonickname, String dxpackid, String myextend) {
		values = new String[] { fromjid, tojid, stanza, regdatedatetime, dxpacktype, dxavatar, dxnickname,
				dxclienttype, dxgroupid, dxgroupname, dxgroupavatar, dxextend, dxdetail, isread, isshow, issend,
				toavatar, tonickname, dxpackid, myextend };
	}

	public String getFromjid() {
		return values[0];
	}

	public String getTojid() {
		return values[1];
	}

	public String getStanza() {
		return values[2];
	}

	public String getRegdatedatetime() {
		return values[3];
	}

	public String getdxpacktype() {
		return values[4];
	}

	public String getdxavatar() {
		return values[5];
	}

	public String getdxnickname() {
		return values[6];
	}

	public String getdxgroupid() {
		return values[8];
	}

	public String getdxgroupname() {
		return values[9];
	}

	public String getdxextend() {
		return values[11];
	}

	public String getdxdetail() {
		return values[12];
	}

	public String getIssend() {
		return values[15];
	}

	/**
	 * Package-private; ChatClient.sendMsg sets it from the send outcome.
	 */
	void setIssend(String issend) {
		values[15] = issend;
	}

	public String getdxpackid() {
		return values[18];
	}

	public void setMyextend(String myextend) {
		values[19] = myextend;
	}

	public boolean isTimeVisiable() {
		return timeVisiable;
	}

	public void setTimeVisiable(boolean timeVisiable) {
		this.timeVisiable = timeVisiable;
	}

	public boolean isVoicePlaying() {
		return voicePlaying;
	}

	public void setVoicePlaying(boolean voicePlaying) {
		this.voicePlaying = voicePlaying;
	}
}
