package com.welvatro.hm_FrameWork;

/** One server endpoint: its id, full URL, description, and whether its path is already the full URL. */
public interface HemaHttpInfomation {
	int getId();

	String getUrlPath();

	String getDescription();

	boolean isRootPath();
}
