/*
 * Holds seven text fields describing a fishing spot and its contact person. They are filled once
 * through the constructor and changed field by field through the setters; nothing here parses or
 * checks input.
 */
package com.welvatro.dyh.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets the object go through Java serialization; all its fields are
 * Strings, which serialize as well.
 */
public class FishingFieldInfo implements Serializable{
	String diaochangmingcheng;//string 钓场名称
	String diaochangweizhi;//string 钓场位置
	String shenfen;//string 负责人身份
	String diaochangdianhua;//string 负责人电话
	String shoufeileixing;//string 收费类型
	String yuzhong;//string 鱼种
	String yuxun;//string 鱼讯

	/**
	 * Copies each argument into the matching field as given, so null or empty strings are kept
	 * unchanged; argument order follows the field order above.
	 */
	public FishingFieldInfo(String diaochangmingcheng, String diaochangweizhi,
			String shenfen, String diaochangdianhua, String shoufeileixing,
			String yuzhong, String yuxun) {
		super();
		this.diaochangmingcheng = diaochangmingcheng;
		this.diaochangweizhi = diaochangweizhi;
		this.shenfen = shenfen;
		this.diaochangdianhua = diaochangdianhua;
		this.shoufeileixing = shoufeileixing;
		this.yuzhong = yuzhong;
		this.yuxun = yuxun;
	}

	public String getDiaochangmingcheng() {
		return diaochangmingcheng;
	}

	public void setDiaochangmingcheng(String diaochangmingcheng) {
		this.diaochangmingcheng = diaochangmingcheng;
	}

	public String getDiaochangweizhi() {
		return diaochangweizhi;
	}

	public void setDiaochangweizhi(String diaochangweizhi) {
		this.diaochangweizhi = diaochangweizhi;
	}

	public String getShenfen() {
		return shenfen;
	}

	public void setShenfen(String shenfen) {
		this.shenfen = shenfen;
	}

	public String getDiaochangdianhua() {
		return diaochangdianhua;
	}

	public void setDiaochangdianhua(String diaochangdianhua) {
		this.diaochangdianhua = diaochangdianhua;
	}

	public String getShoufeileixing() {
		return shoufeileixing;
	}

	public void setShoufeileixing(String shoufeileixing) {
		this.shoufeileixing = shoufeileixing;
	}

	public String getYuzhong() {
		return yuzhong;
	}

	public void setYuzhong(String yuzhong) {
		this.yuzhong = yuzhong;
	}

	public String getYuxun() {
		return yuxun;
	}

	public void setYuxun(String yuxun) {
		this.yuxun = yuxun;
	}
	
}
