/*
 * Holds one home-page fishing field entry as strings: id, name, confirm, avatar, type, isfree,
 * distance, announceregdate and num, plus a list of FPClient entries. All values are set in the
 * constructor and read through getters, and there are no setters.
 */
package com.welvatro.dyh.formodel;

import java.util.ArrayList;

/**
 * 首页钓场
 */
public class FPData {
	private String id;
	private String name;
	private String confirm;
	private String avatar;
	private String type;
	private String isfree;
	private String distance;
	private String announceregdate;
	private String num;
	/**
	 * The initial empty list is replaced by whatever the constructor receives, null included.
	 */
	private ArrayList<FPClient> FPClients = new ArrayList<FPClient>();

	public FPData(String id, String name, String confirm, String avatar, String type, String isfree, String distance, String announceregdate, String num, ArrayList<FPClient> FPClients) {
		this.id = id;
		this.name = name;
		this.confirm = confirm;
		this.avatar = avatar;
		this.type = type;
		this.isfree = isfree;
		this.distance = distance;
		this.announceregdate = announceregdate;
		this.num = num;
		// The list is stored as passed, not copied, so later changes the caller makes to it show
		// through getFPClients.
		this.FPClients = FPClients;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getConfirm() {
		return confirm;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getType() {
		return type;
	}

	public String getIsfree() {
		return isfree;
	}

	public String getDistance() {
		return distance;
	}

	public String getAnnounceregdate() {
		return announceregdate;
	}

	public String getNum() {
		return num;
	}

	public ArrayList<FPClient> getFPClients() {
		return FPClients;
	}
}
