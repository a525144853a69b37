/*
 * Reads status, msg and error_code from a response object; a null object leaves status at 0, so
 * isSuccess returns false.
 */
package com.welvatro.hm_FrameWork.result;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.XtomObject;
import xtom.frame.exception.DataParseException;

/**
 * 接口返回结果基类：status（1成功 0失败）、msg、error_code
 */
public class HemaBaseResult extends XtomObject {
	private int status;
	private String msg;
	private int error_code;

	public HemaBaseResult(JSONObject jsonObject) throws DataParseException {
		if (jsonObject != null) {
			try {
				// Absent or null fields stay 0. getInt accepts a numeric string such as "1"; other
				// text throws and is rethrown as DataParseException.
				if (!jsonObject.isNull("status"))
					status = jsonObject.getInt("status");
				msg = get(jsonObject, "msg");
				if (!jsonObject.isNull("error_code"))
					error_code = jsonObject.getInt("error_code");
			} catch (JSONException e) {
				throw new DataParseException(e);
			}
		}
	}

	public boolean isSuccess() {
		return status == 1;
	}

	public String getMsg() {
		return msg;
	}

	public int getError_code() {
		return error_code;
	}
}
