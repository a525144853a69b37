/*
 * Stores eleven string fields for one group, all filled by the single constructor; this class
 * declares no methods to read them back.
 */
package com.welvatro.dyh.formodel;

/**
 * 群落
 */
public class ListItemsGroupQunZu {
	private String id;
	private String name;
	private String content;
	private String imgurl;
	private String num;
	private String maxnum;
	private String groupid;
	private String class_;
	private String checkflag;
	private String city;
	private String shield;

	/**
	 * Arguments are positional and all Strings, so the compiler will not catch two swapped values;
	 * counts such as num and maxnum stay text.
	 */
	public ListItemsGroupQunZu(String id, String name, String content, String imgurl, String num, String maxnum, String groupid, String class_, String checkflag, String city, String shield) {
		this.id = id;
		this.name = name;
		this.content = content;
		this.imgurl = imgurl;
		this.num = num;
		this.maxnum = maxnum;
		this.groupid = groupid;
		this.class_ = class_;
		this.checkflag = checkflag;
		this.city = city;
		this.shield = shield;
	}
}
