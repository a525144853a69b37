/*
 * Network task that wraps its reply in Result, an MResult of Recommend. parse logs the raw reply
 * and creates Result, whose own parse logs a JSON object and turns it into a Recommend.
 */
package com.welvatro.dyh.nettask;

import android.util.Log;

import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.DyhNetTask;
import com.welvatro.dyh.model.Recommend;
import com.welvatro.dyh.parsejson.MResult;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class RecommendField extends DyhNetTask {
	public RecommendField(DyhHttpInformation information,
						  HashMap<String, String> params) {
		super(information, params);
	}

	public RecommendField(DyhHttpInformation information,
						  HashMap<String, String> params, HashMap<String, String> filekeys) {
		super(information, params, filekeys);
	}

	@Override
	public Object parse(JSONObject jsonObject) throws DataParseException {
		// Logged before Result is built, so the raw reply is visible even if the base constructor
		// throws DataParseException.
		Log.d("jsonObjectjsonObject",jsonObject.toString());
		return new Result(jsonObject);
	}

	private class Result extends MResult<Recommend> {
		public Result(JSONObject jsonObject) throws DataParseException {
			super(jsonObject);
		}
		@Override
		public Recommend parse(JSONObject jsonObject) {
			Log.d("jsonObjec",jsonObject.toString());
			return new Recommend(jsonObject);
		}

	}


}
