/*
 * Stand-in for the AliWeex container SDK (a renderer; not rebuilt): it keeps the adapters the app
 * hands in, hosts a page in a fragment on the Weex stand-in, and hands module calls through to the
 * bridge plugins and the gateway. Only the members the project calls.
 */
package com.alibaba.aliweex.adapter.module;

import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;

import java.util.HashMap;
import java.util.Map;

/** Answers a bridge call made from a Weex page by calling the page's callback. */
public class WXWindVaneCallBack implements IJsApiSucceedCallBack, IJsApiFailedCallBack {
    private final String mInstanceId;
    private final String mCallbackId;

    public WXWindVaneCallBack(String instanceId, String callbackId) {
        mInstanceId = instanceId;
        mCallbackId = callbackId;
    }

    @Override
    public void succeed(String result) {
        answer(result);
    }

    @Override
    public void fail(String result) {
        answer(result);
    }

    private void answer(String result) {
        Map<String, Object> data;
        try {
            JSONObject json = JSON.parseObject(result);
            data = json == null ? new HashMap<String, Object>() : json;
        } catch (RuntimeException e) {
            data = new HashMap<>();
            data.put("result", result);
        }
        WXSDKEngine.callback(mInstanceId, mCallbackId, data);
    }
}
