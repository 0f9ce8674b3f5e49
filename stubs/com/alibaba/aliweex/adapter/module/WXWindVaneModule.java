/*
 * Stand-in for the AliWeex container SDK (a renderer; not rebuilt): it keeps the adapters the app
 * hands in, hosts a page in a fragment on the Weex stand-in, and hands module calls through to the
 * bridge plugins and the gateway. Only the members the project calls.
 */
package com.alibaba.aliweex.adapter.module;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/** The "windvane" module: hands a page's call to the registered bridge plugin. */
public class WXWindVaneModule extends WXModule {

    /** json: {"class":..,"method":..,"data":{..}}; the answer goes to the page's callback. */
    @JSMethod
    public void call(String json, String callback) {
        JSONObject call = JSON.parseObject(json);
        String data = call.get("data") == null ? "{}" : JSON.toJSONString(call.get("data"));
        invoke(call.getString("class"), call.getString("method"), data, callback, callback);
    }

    /** plugin: "Class.method"; params is the call's data. */
    @JSMethod
    public void call2(String plugin, String params, String callback, String error) {
        int dot = plugin == null ? -1 : plugin.indexOf('.');
        if (dot < 0) {
            new WXWindVaneCallBack(mWXSDKInstance.getInstanceId(), error).fail("{\"ret\":[\"HY_NO_HANDLER\"]}");
            return;
        }
        invoke(plugin.substring(0, dot), plugin.substring(dot + 1), params, callback, error);
    }

    private void invoke(String name, String method, String params, String callback, String error) {
        String instanceId = mWXSDKInstance.getInstanceId();
        final WXWindVaneCallBack success = new WXWindVaneCallBack(instanceId, callback);
        final WXWindVaneCallBack failure = new WXWindVaneCallBack(instanceId, error);
        WVCallBackContext context = new WVCallBackContext(null) {
            @Override
            public void success(String result) {
                success.succeed(result);
            }

            @Override
            public void error(String result) {
                failure.fail(result);
            }
        };
        if (!WVPluginManager.call(mWXSDKInstance.getContext(), null, name, method, params, context)) {
            failure.fail("{\"ret\":[\"HY_NO_HANDLER\"]}");
        }
    }
}
