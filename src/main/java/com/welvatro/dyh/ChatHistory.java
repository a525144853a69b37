/*
 * Holds one chat history entry as three strings (dxclient, dxclientavatar, dxclientid), with
 * getters, setters and constructors taking none, two or all three values.
 */
package com.welvatro.dyh;

/**
 * 聊天历史记录
 * 
 */
public class ChatHistory {
	String dxclient;
	String dxclientavatar;
	String dxclientid;
	
	public String getDxclientid() {
		return dxclientid;
	}

	public void setDxclientid(String dxclientid) {
		this.dxclientid = dxclientid;
	}

	public ChatHistory(String dxclient, String dxclientavatar, String dxclientid) {
		this.dxclient = dxclient;
		this.dxclientavatar = dxclientavatar;
		this.dxclientid = dxclientid;
	}
	public String getDxclient() {
		return dxclient;
	}
	public void setDxclient(String dxclient) {
		this.dxclient = dxclient;
	}
	public String getDxclientavatar() {
		return dxclientavatar;
	}
	public void setDxclientavatar(String dxclientavatar) {
		this.dxclientavatar = dxclientavatar;
	}
	public ChatHistory() {
	}
	/**
	 * The two-argument constructor leaves dxclientid null until setDxclientid is called.
	 */
	public ChatHistory(String dxclient, String dxclientavatar) {
		this.dxclient = dxclient;
		this.dxclientavatar = dxclientavatar;
	}
}
