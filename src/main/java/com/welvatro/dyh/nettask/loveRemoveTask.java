/*
 * Reuses loveAddTask unchanged, so its reply is also parsed into a HemaBaseResult.
 */
package com.welvatro.dyh.nettask;

import com.welvatro.dyh.DyhHttpInformation;

import java.util.HashMap;

/**
 * 删除收藏任务
 */
public class loveRemoveTask extends loveAddTask {
	public loveRemoveTask(DyhHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}
}
