/*
 * Holds the status, message, data and error code returned to a page, and renders them as either a
 * fastjson or an org.json object. The boolean constructors map success to status 0xf0 (240) and
 * failure to 0xff (255). errorCode defaults to an empty string unless a four-argument form sets
 * it.
 */
package com.tmall.ighw.wc.plugins;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class JsResult {
    private int status;
    private String message;
    private JSON data;
    private String errorCode;

    public JsResult(int status, JSON data, String message){
        errorCode = "";
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public JsResult(boolean isSuccess, JSON data, String message){
        errorCode = "";
        this.status = isSuccess ? 0xf0 : 0xff;
        this.data = data;
        this.message = message;
    }

    public JsResult(boolean isSuccess, JSON data, String message, String errorCode){
        this(isSuccess, data, message);
        this.errorCode = errorCode;
    }

    public JsResult(int status, JSON data, String message, String errorCode){
        this(status, data, message);
        this.errorCode = errorCode;
    }

    /**
     * Puts data into a fastjson object as it is, including null.
     */
    public JSONObject getResult() {
        JSONObject result = new JSONObject();
        result.put("status", status);
        result.put("data", data);
        result.put("message", message);
        result.put("errorCode", errorCode);
        return result;
    }


    /**
     * Converts data by serializing the fastjson value and reparsing it with org.json; data of any
     * other type, including null, leaves the data key unset. An exception during conversion is
     * printed, and the partly filled object is still returned.
     */
    public org.json.JSONObject getJSON() {
        org.json.JSONObject result = new org.json.JSONObject();
        try {
            result.put("status", status);
            if (data instanceof JSONObject) {
                JSONObject obj = (JSONObject) data;
                String dataStr = obj.toJSONString();
                org.json.JSONObject json = new org.json.JSONObject(dataStr);
                result.put("data", json);
            } else if (data instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) data;
                String dataStr = jsonArray.toJSONString();
                org.json.JSONArray json = new org.json.JSONArray(dataStr);
                result.put("data", json);
            }
            result.put("message", message);
            result.put("errorCode", errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
