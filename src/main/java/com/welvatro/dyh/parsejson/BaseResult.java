/*
 * Reads the shared status, msg and error_code fields of a JSON response into read-only fields.
 * Absent or null numeric fields stay 0. A JSONException is printed, and any field not yet read
 * keeps its default.
 */
package com.welvatro.dyh.parsejson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口基类
 *
 */
public class BaseResult extends EFrameBaseEntity {
    //接口状态
    private int status;
    //描述
    private String msg;
    private int error_code;//错误编码

    public BaseResult(JSONObject jobject) {
        if (jobject != null) {
            try {
                if (!jobject.isNull("status"))
                    status = jobject.getInt("status");
                // getString gives an empty string for a missing key or the text "null", so msg is
                // null only when jobject itself is null.
                msg = getString(jobject, "msg");
                if (!jobject.isNull("error_code"))
                    error_code = jobject.getInt("error_code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int getStatus() {
        return status;
    }

    public String getMsgStr() {
        return msg;
    }

    public String getMsg() {
        return msg;
    }

    public int getError_code() {
        return error_code;
    }
}
