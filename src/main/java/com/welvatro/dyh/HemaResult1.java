/*
 * Generic base for list-style server results. It extends HemaBaseResult with a list of items, a
 * total count and a time field, and leaves parsing one JSON object into an item to subclasses
 * through parse.
 */
package com.welvatro.dyh;

import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.exception.DataParseException;

/**
 * 取得返回参数对应的类，适配器类。
 */
public abstract class HemaResult1<T> extends HemaBaseResult {

    int time;
    private int totalCount;
    private ArrayList<T> objects = new ArrayList<T>();

    public HemaResult1(JSONObject jsonObject) throws DataParseException {
        super(jsonObject);
        // A null object leaves the list empty and the count and time at zero.
        if (jsonObject == null)
            return;
        try {
            // "infor" is read as an array only when the key exists and isNull rejects its string
            // form; a JSONException becomes a DataParseException.
            if (!jsonObject.isNull("infor")) {
                if (!isNull(jsonObject.getString("infor"))) {
                    jsonObject.getJSONArray("infor");
                }
            }
        } catch (JSONException e) {
            throw new DataParseException(e);
        }
    }
    public int getTotalCount() {
        return totalCount;
    }

    public int getTime(){return time;}
    public ArrayList<T> getObjects() {
        return objects;
    }

    public abstract T parse(JSONObject json) throws DataParseException;
}
