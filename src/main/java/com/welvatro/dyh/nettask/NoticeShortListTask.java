/*
 * Network task that reads replies as a page of NoticeShortList items through HemaPageArrayResult.
 * parse logs the raw reply and hands it to Result, whose parse builds one NoticeShortList from
 * each JSON object it receives.
 */
package com.welvatro.dyh.nettask;

import android.util.Log;

import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.DyhNetTask;
import com.welvatro.dyh.NoticeShortList;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class NoticeShortListTask extends DyhNetTask {
    public NoticeShortListTask(DyhHttpInformation information,
                               HashMap<String, String> params) {
        super(information, params);
    }

    public NoticeShortListTask(DyhHttpInformation information,
                               HashMap<String, String> params, HashMap<String, String> filekeys) {
        super(information, params, filekeys);
    }

    @Override
    public Object parse(JSONObject jsonObject) throws DataParseException {
        // Logs the reply before wrapping it, under the same tag the per-item parse uses, so both
        // kinds of line appear together in the log.
        Log.d("tag",jsonObject.toString());
        return new Result(jsonObject);
    }


    private class Result extends HemaPageArrayResult<NoticeShortList> {

        public Result(JSONObject jsonObject) throws DataParseException {
            super(jsonObject);
        }

        @Override
        public NoticeShortList parse(JSONObject jsonObject) throws DataParseException {
            Log.d("tag",jsonObject.toString());
            return new NoticeShortList(jsonObject);
        }
    }


}
