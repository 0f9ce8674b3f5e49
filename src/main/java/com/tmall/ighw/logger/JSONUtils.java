/*
 * Copies a map into a fastjson JSONObject and skips null values. A null or empty map gives null,
 * while a map holding only null values gives an empty object.
 */
package com.tmall.ighw.logger;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;

public class JSONUtils {

    public static JSONObject toJSONObject(Map<String, ?> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        Set<String> keys = map.keySet();
        for (String s : keys) {
            Object object = map.get(s);
            if (object == null) {
                continue;
            }
            jsonObject.put(s, object);
        }
        return jsonObject;
    }


}
