/*
 * Decodes UTF-8 bytes as a JSON object and returns its "data" field as a string, or null for null
 * or unparseable input.
 */
package com.alibaba.cun.pos.trade.helper;

import com.alibaba.fastjson.JSONObject;

public class QueryResponseHelper {
    public static String parse(byte[] data){
        JSONObject jsonData = null;
        if (data != null) {
            try {
                jsonData = JSONObject.parseObject(new String(data, "utf-8"));
            } catch (Throwable t) {
            }
        }
        return jsonData == null ? null : jsonData.getString("data");
    }
}
