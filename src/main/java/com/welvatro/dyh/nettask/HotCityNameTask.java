/*
 * Network task that wraps each reply in Result, an MResult of HotCityName. parse passes the whole
 * reply to Result, whose own parse makes a HotCityName from the object it gets.
 */
package com.welvatro.dyh.nettask;

import android.util.Log;

import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.DyhNetTask;
import com.welvatro.dyh.model.HotCityName;
import com.welvatro.dyh.parsejson.MResult;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class HotCityNameTask extends DyhNetTask {
	public HotCityNameTask(DyhHttpInformation information,
							HashMap<String, String> params) {
		super(information, params);
	}

	public HotCityNameTask(DyhHttpInformation information,
							HashMap<String, String> params, HashMap<String, String> filekeys) {
		super(information, params, filekeys);
	}

	@Override
	public Object parse(JSONObject jsonObject) throws DataParseException {
		return new Result(jsonObject);
	}

	private class Result extends MResult<HotCityName> {
		public Result(JSONObject jsonObject) throws DataParseException {
			super(jsonObject);
			// Logged after the base constructor finishes, under a different tag from the one in
			// parse, so the two steps can be told apart in the log.
			Log.d("tag2222HotCityName",jsonObject.toString());
		}

		@Override
		public HotCityName parse(JSONObject jsonObject) {
			// Logs the object just before building the model from it.
			Log.d("tag1111HotCityName",jsonObject.toString());
			return new HotCityName(jsonObject);
		}



	}


}
