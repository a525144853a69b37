/*
 * Stores a group's id, name, image address and class1 value, all set once by the constructor with
 * no getters.
 */
package com.welvatro.dyh.formodel;

/**
 * 首页群落
 */
public class ListItemsGroup {
	private String id;
	private String name;
	private String imgurl;
	private String class1;

	public ListItemsGroup(String id, String name, String imgurl, String class1) {
		this.id = id;
		this.name = name;
		this.imgurl = imgurl;
		this.class1 = class1;
	}
}
