/*
 * Network task whose reply is wrapped in an MResult subclass that builds a CreateQunZU from JSON.
 * The outer parse hands the whole reply to Result. Result's own parse turns the JSON object it is
 * given into a CreateQunZU, and both steps log under the same tag.
 */
package com.welvatro.dyh.nettask;

import android.util.Log;

import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.DyhNetTask;
import com.welvatro.dyh.model.CreateQunZU;
import com.welvatro.dyh.parsejson.MResult;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class CreateQunZuTask extends DyhNetTask {
	public CreateQunZuTask(DyhHttpInformation information,
						   HashMap<String, String> params) {
		super(information, params);
	}

	public CreateQunZuTask(DyhHttpInformation information,
						   HashMap<String, String> params, HashMap<String, String> filekeys) {
		super(information, params, filekeys);
	}

	@Override
	public Object parse(JSONObject jsonObject) throws DataParseException {
		return new Result(jsonObject);
	}

	/**
	 * Private and non-static, so it is only created through this task's parse.
	 */
	private class Result extends MResult<CreateQunZU> {
		public Result(JSONObject jsonObject) throws DataParseException {
			super(jsonObject);
			// Runs after the base constructor returns; jsonObject must be non-null, since toString
			// is called on it.
			Log.d("tag1111FirstHomeList",jsonObject.toString());
		}

		@Override
		public CreateQunZU parse(JSONObject jsonObject) {
			Log.d("tag1111FirstHomeList",jsonObject.toString());
			return new CreateQunZU(jsonObject);
		}



	}


}
