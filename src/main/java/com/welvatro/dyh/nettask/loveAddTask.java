/*
 * Network task whose parse turns the server's JSON reply into a HemaBaseResult; the request
 * details come from the information and params passed to the constructor.
 */
package com.welvatro.dyh.nettask;

import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.DyhNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 添加收藏任务
 */
public class loveAddTask extends DyhNetTask {
	public loveAddTask(DyhHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	@Override
	public Object parse(JSONObject jsonObject) throws DataParseException {
		return new HemaBaseResult(jsonObject);
	}
}
