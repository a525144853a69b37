/*
 * Network task that reads a reply into a SpecialMerchantList through Result, an MResult subclass.
 * The reply is logged at three points. It is logged raw in parse, again once Result's base
 * constructor returns, and in Result's parse just before the model is built.
 */
package com.welvatro.dyh.nettask;

import android.util.Log;

import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.DyhNetTask;
import com.welvatro.dyh.model.SpecialMerchantList;
import com.welvatro.dyh.parsejson.MResult;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class SpecialMerchantListTask extends DyhNetTask {
	public SpecialMerchantListTask(DyhHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	public SpecialMerchantListTask(DyhHttpInformation information,
			HashMap<String, String> params, HashMap<String, String> filekeys) {
		super(information, params, filekeys);
	}

	@Override
	public Object parse(JSONObject jsonObject) throws DataParseException {
		Log.d("tagjsonObject:",jsonObject.toString());
		return new Result(jsonObject);
	}


	private class Result extends MResult<SpecialMerchantList> {
		public Result(JSONObject jsonObject) throws DataParseException {
			// If this throws DataParseException, the constructor log below is skipped.
			super(jsonObject);
			Log.d("tag1111111jsonObject:",jsonObject.toString());
		}

		@Override
		public SpecialMerchantList parse(JSONObject jsonObject) {
			Log.d("tag11111111111111111111111111",jsonObject.toString());
			// SpecialMerchantList catches its own JSONException, so this call returns an object
			// even for a reply missing its lists.
			return new SpecialMerchantList(jsonObject);
		}
	}


}
