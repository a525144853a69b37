package com.welvatro.hm_FrameWork.chat;

/** Unread count of one conversation (a row of first_page_count); dxgroupid is empty or "0" for a private chat. */
public class FirPagCount {
	private final String count;
	private final String dxgroupid;

	public FirPagCount(String count, String dxgroupid) {
		this.count = count;
		this.dxgroupid = dxgroupid;
	}

	public String getcount() {
		return count;
	}

	public String getdxgroupid() {
		return dxgroupid;
	}
}
