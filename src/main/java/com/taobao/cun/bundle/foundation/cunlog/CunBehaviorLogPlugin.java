/*
 * Receives page-appearance and widget-usage events from web pages through the JS bridge, wraps
 * each in a record object, serializes it with fastjson and writes the JSON through Logger.d under
 * a behavior tag. Both handlers report success to the callback even when the parameter is null or
 * the event is skipped for missing fields, so JS cannot tell whether anything was logged.
 */
package com.taobao.cun.bundle.foundation.cunlog;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.jsbridge.CunAbstractPlugin;
import com.taobao.cun.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class CunBehaviorLogPlugin extends CunAbstractPlugin {

    @JavascriptInterface(module="CUNWVBehaviorLogHandler")
    public void pageBehaviorLog(JSONObject param, WVCallBackContext callback){
        if (param != null) {
            String pageName = param.getString("pageName");
            String pageSpmb = param.getString("spmB");

            // Logs only when pageName is non-empty; a missing or empty spmB becomes an empty
            // string, and the trace time is the current epoch milliseconds as a decimal string.
            if (!TextUtils.isEmpty(pageName)) {
                PageTraceLog pageTraceLog = new PageTraceLog(pageName, TextUtils.isEmpty(pageSpmb) ? "" : pageSpmb,
                        "" + System.currentTimeMillis(), "pageAppear");
                Logger.d("UserPageBehavior", pageName, JSON.toJSONString(pageTraceLog));
            }
        }

        // 调用callback告知js执行情况
        if (callback != null) {
            callback.success();
        }
    }

    @JavascriptInterface(module="CUNWVBehaviorLogHandler")
    public void widgetUsedBehaviorLog(JSONObject param, WVCallBackContext callback){
        if (param != null) {
            String pageName = param.getString("pageName");
            String widgetId = param.getString("widgetId");
            // 小组件参数当前暂无落，先留作扩展
            Map<String, String> widgetParams = new HashMap<String, String>();

            // Both pageName and widgetId must be non-empty; the params map passed on is always
            // empty here, since nothing fills it.
            if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(widgetId)) {
                WidgetUsedTraceLog widgetUsedTraceLog = new WidgetUsedTraceLog(pageName, widgetId,
                        "" + System.currentTimeMillis(), widgetParams);
                // The second Logger argument is widgetId here, where the page handler uses
                // pageName.
                Logger.d("UserWidgetUsedBehavior", widgetId, JSON.toJSONString(widgetUsedTraceLog));
            }
        }

        // 调用callback告知js执行情况
        if (callback != null) {
            callback.success();
        }
    }
}
