/*
 * Mutable holder for three strings set in the constructor, with a getter and setter for each and a
 * toString that prints all three.
 */
package com.welvatro.dyh.formodel;

public class FPClient {
	String fpid;
	String fpavatar;
	String fpregdate;
	public FPClient(String fpid,String fpavatar,String fpregdate) {
		this.fpid = fpid;
		this.fpavatar = fpavatar;
		this.fpregdate = fpregdate;
	}
	public String getFpid() {
		return fpid;
	}
	public void setFpid(String fpid) {
		this.fpid = fpid;
	}
	public String getFpavatar() {
		return fpavatar;
	}
	public void setFpavatar(String fpavatar) {
		this.fpavatar = fpavatar;
	}
	public String getFpregdate() {
		return fpregdate;
	}
	public void setFpregdate(String fpregdate) {
		this.fpregdate = fpregdate;
	}
	@Override
	public String toString() {
		return "FPClient [fpid=" + fpid + ", fpavatar=" + fpavatar
				+ ", fpregdate=" + fpregdate + "]";
	}
	
	
	

}
