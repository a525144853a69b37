/*
 * Holds one group entry as seven strings taken straight from a JSON element, and is Serializable
 * so an entry can be passed or stored as a unit. It does no parsing or checking of its own:
 * GetGroupRecommend fills it, and plain getters and setters expose each field.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

public class GrRecommend implements Serializable {
	
	/**
	 * Kept fixed, so serialized instances only match while this value and the field set agree.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Counts such as joincount are kept as strings exactly as given in the JSON.
	 */
	String id,name,content,imgurl,joincount,joincount_max;
	String adminflag;
	
	
	/**
	 * Arguments are stored as given, with no null or format checks, and must be passed in this
	 * parameter order because all seven are strings.
	 */
	public GrRecommend(String id, String name, String content, String imgurl,
			String joincount, String joincount_max,String adminflag) {
		super();
		this.id = id;
		this.name = name;
		this.content = content;
		this.imgurl = imgurl;
		this.joincount = joincount;
		this.joincount_max = joincount_max;
		this.adminflag = adminflag;
	}
	
	public String getAdminflag() {
		return adminflag;
	}

	public void setAdminflag(String adminflag) {
		this.adminflag = adminflag;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getJoincount() {
		return joincount;
	}
	public void setJoincount(String joincount) {
		this.joincount = joincount;
	}
	public String getJoincount_max() {
		return joincount_max;
	}
	public void setJoincount_max(String joincount_max) {
		this.joincount_max = joincount_max;
	}
	@Override
	public String toString() {
		return "GrRecommend [id=" + id + ", name=" + name + ", content="
				+ content + ", imgurl=" + imgurl + ", joincount=" + joincount
				+ ", joincount_max=" + joincount_max + "]";
	}
	
	
}
