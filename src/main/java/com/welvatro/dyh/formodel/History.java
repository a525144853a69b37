/*
 * Keeps the text of one saved search entry; only the content is readable, and the id is never
 * assigned in this class.
 */
package com.welvatro.dyh.formodel;

/**
 * 本地搜索历史（DbUtils表）
 */
public class History {
	private int id;
	private String content;

	public History() {
	}

	public History(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
