/*
 * Array result for the app's endpoints that also keeps the reply's success as a string status: "1"
 * when isSuccess() is true and "0" otherwise.
 */
package com.welvatro.dyh;

import com.welvatro.hm_FrameWork.result.HemaArrayResult;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 钓友会接口的数组结果
 */
public abstract class DyhArrayResult<T> extends HemaArrayResult<T> {
	private String status;

	public DyhArrayResult(JSONObject jsonObject) throws DataParseException {
		super(jsonObject);
		status = isSuccess() ? "1" : "0";
	}

	public String getStatus() {
		return status;
	}
}
