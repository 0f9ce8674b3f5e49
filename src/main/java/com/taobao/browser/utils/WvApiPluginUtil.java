package com.taobao.browser.utils;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONObject;

/**
 * The bridge plugins' answers to the page. A WVResult answer carries the data's fields and "ret";
 * a coded answer is {"code": code, "msg": msg, "data": data}, code 1 meaning success.
 */
public class WvApiPluginUtil {
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_ERROR = 10000;

    public static String toResult(int code, String msg, Object data) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg == null ? "" : msg);
        json.put("data", data);
        return json.toJSONString();
    }

    public static String toResultSimpleSuccess() {
        return toResult(CODE_SUCCESS, "", null);
    }

    public static String toResultSimpleError() {
        return toResult(CODE_ERROR, "", null);
    }

    /** Success, with the fields of data (a JSON object of either library, or null). */
    public static void packSuccessResult(Object data, WVCallBackContext callback) {
        WVResult result = new WVResult();
        if (data != null) {
            try {
                result.setData(new org.json.JSONObject(data.toString()));
            } catch (org.json.JSONException e) {
                result.addData("data", data.toString());
            }
        }
        result.setSuccess();
        callback.success(result);
    }

    /** Success, answering the data itself ("{}" for none). */
    public static void packSimpleSuccessResult(Object data, WVCallBackContext callback) {
        callback.success(data == null ? "{}" : data.toString());
    }

    public static void packFailResult(WVCallBackContext callback) {
        callback.error();
    }

    public static void packJsResult(int code, String msg, Object data, WVCallBackContext callback) {
        if (code == CODE_SUCCESS) {
            callback.success(toResult(code, msg, data));
        } else {
            callback.error(toResult(code, msg, data));
        }
    }

    public static void packSuccessJsResult(int code, String msg, Object data, WVCallBackContext callback) {
        callback.success(toResult(code, msg, data));
    }

    public static void packFailJsResult(int code, String msg, Object data, WVCallBackContext callback) {
        callback.error(toResult(code, msg, data));
    }
}
