package com.tmall.ighw.common.utility;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class JSONUtils {

    /** A JSON object holding the map's entries; an empty one for a null map. */
    public static JSONObject fromMap(Map<String, ?> map) {
        JSONObject object = new JSONObject();
        if (map != null) {
            object.putAll(map);
        }
        return object;
    }

    /** Puts the value and hands the same object back, so puts can be chained. */
    public static JSONObject put(JSONObject object, String key, Object value) {
        object.put(key, value);
        return object;
    }
}
