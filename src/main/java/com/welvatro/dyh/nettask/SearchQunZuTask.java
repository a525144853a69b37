/*
 * Network task whose reply is wrapped in Result, an MResult that builds SearchQunZU objects. parse
 * passes the whole reply on without logging. The Result constructor and Result's parse both log
 * under one tag.
 */
package com.welvatro.dyh.nettask;

import android.util.Log;

import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.DyhNetTask;
import com.welvatro.dyh.model.SearchQunZU;
import com.welvatro.dyh.parsejson.MResult;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class SearchQunZuTask extends DyhNetTask {
	public SearchQunZuTask(DyhHttpInformation information,
						   HashMap<String, String> params) {
		super(information, params);
	}

	public SearchQunZuTask(DyhHttpInformation information,
						   HashMap<String, String> params, HashMap<String, String> filekeys) {
		super(information, params, filekeys);
	}

	@Override
	public Object parse(JSONObject jsonObject) throws DataParseException {
		return new Result(jsonObject);
	}

	private class Result extends MResult<SearchQunZU> {
		public Result(JSONObject jsonObject) throws DataParseException {
			super(jsonObject);
			// Runs only if the base constructor does not throw; jsonObject must be non-null here.
			Log.d("tag1111FirstHomeList",jsonObject.toString());
		}

		@Override
		public SearchQunZU parse(JSONObject jsonObject) {
			Log.d("tag1111FirstHomeList",jsonObject.toString());
			return new SearchQunZU(jsonObject);
		}



	}


}
