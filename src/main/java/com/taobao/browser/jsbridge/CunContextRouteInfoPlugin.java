/*
 * Lets a page read and update the context parameters that BundlePlatform holds for the hosting
 * Android context. The getter returns them as a JSON string. The setter merges the page's keys
 * over them and writes the merged JSON back into the activity intent's "__contextKey" extra.
 */
package com.taobao.browser.jsbridge;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.jsbridge.CunAbstractPlugin;

import java.util.Map;

public final class CunContextRouteInfoPlugin extends CunAbstractPlugin {

    @JavascriptInterface(module="CUNContextRouteInfo")
    public void getContextParameter(String paramsJson, WVCallBackContext callback) {
        JSONObject contextParameter = BundlePlatform.getContextParameter(mContext);
        callback.success(contextParameter.toJSONString());
    }

    @JavascriptInterface(module="CUNContextRouteInfo")
    public void setCurrentContextParameter(String paramsJson, WVCallBackContext callback) {
        JSONObject contextParameter = BundlePlatform.getContextParameter(mContext);
        try {
            // Payload keys overwrite existing keys of the same name. A parse failure or a
            // non-Activity context throws into the catch and answers with error.
            Map<String, Object> props = JSONObject.parseObject(paramsJson, Map.class);
            contextParameter.putAll(props);
            ((Activity)mContext).getIntent().putExtra("__contextKey", contextParameter.toJSONString());
            callback.success();
        } catch (Exception e) {
            e.printStackTrace();
            callback.error();
        }
    }
}
