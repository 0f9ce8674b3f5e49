/*
 * Forwards a page's bridge call to the PHA SDK: it parses the params into a JSON object and runs
 * the SDK's handler, whose callback answers the page with success or error.
 */
package com.taobao.cun.pha;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;

/**
 * The PHA pages' bridge (PHAJSBridge / PHABridge): the action names the PHA API, the params are its
 * JSON arguments, and the PHA SDK's API handler answers.
 */
public class CunPhaJSBridge extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if (!PHASDK.isInitialized()) {
            // Returning false leaves the call unhandled until the SDK is initialized.
            return false;
        }
        JSONObject args;
        try {
            // Null or empty params become an empty object; bad JSON is answered with "invalid
            // params" and still counts as handled.
            args = params == null || params.isEmpty() ? new JSONObject() : JSON.parseObject(params);
        } catch (RuntimeException e) {
            callback.error("invalid params");
            return true;
        }
        PHASDK.adapter().getJSAPIHandler().executeHandler(mContext, action, args, new IBridgeAPIHandler.Callback() {
            @Override
            public void onSuccess(JSONObject result) {
                // A null result is answered as "{}".
                callback.success(result == null ? "{}" : result.toJSONString());
            }

            @Override
            public void onFail(String error) {
                callback.error(error);
            }
        });
        return true;
    }
}
