/*
 * Pairs one piece of input text with a local image path.
 */
package com.welvatro.dyh.publicblog;

public class EditData {
	public String inputStr;
	// 本地图片地址
	public String imagePath;

}
