/*
 * Stand-in for the analytics SDK's web-page bridge plugin: a page's tracking call (JSON params
 * with page, eventId, arg1..arg3 and args) becomes an event of the analytics stand-in's tracker.
 */
package com.ut.mini.core;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class WVUserTrack extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        JSONObject json;
        try {
            json = params == null || params.isEmpty() ? new JSONObject() : JSON.parseObject(params);
        } catch (RuntimeException e) {
            callback.error();
            return true;
        }
        Map<String, String> fields = new HashMap<>();
        for (String key : json.keySet()) {
            fields.put(key, json.getString(key));
        }
        fields.put("_action", action);
        UTAnalytics.getInstance().getDefaultTracker().send(fields);
        callback.success();
        return true;
    }
}
