/*
 * Network task whose replies are read as a page of Image17 items through HemaPageArrayResult. The
 * outer parse logs the raw reply and wraps it in Result. Result's parse turns one JSON object into
 * one Image17 and may throw DataParseException.
 */
package com.welvatro.dyh.nettask;

import android.util.Log;

import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.DyhNetTask;
import com.welvatro.dyh.model.Image17;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

public class ImageListTask17 extends DyhNetTask {
    public ImageListTask17(DyhHttpInformation information,
                           HashMap<String, String> params) {
        super(information, params);
    }

    public ImageListTask17(DyhHttpInformation information,
                           HashMap<String, String> params, HashMap<String, String> filekeys) {
        super(information, params, filekeys);
    }

    @Override
    public Object parse(JSONObject jsonObject) throws DataParseException {
        // Logs the full reply before any parsing, so it shows even if Result then fails.
        Log.d("jsonObjectjsonObject",jsonObject.toString());
        return new Result(jsonObject);
    }


    private class Result extends HemaPageArrayResult<Image17> {

        public Result(JSONObject jsonObject) throws DataParseException {
            super(jsonObject);
        }

        @Override
        public Image17 parse(JSONObject jsonObject) throws DataParseException {
            // One log line per call, showing the object about to become an Image17.
            Log.d("jsonObject",jsonObject.toString());
            return new Image17(jsonObject);
        }
    }


}
