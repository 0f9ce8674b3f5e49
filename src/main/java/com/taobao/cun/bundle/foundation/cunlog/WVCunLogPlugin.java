/*
 * Maps the JS bridge calls verbose, debug, info, warn and error onto the Logger level of the same
 * rank, taking the module, point and message keys from the JSON parameter. The module value goes
 * through StringUtil.defaultIfBlank with TAG as its default, while point and message use the
 * one-argument form. Every handler, including the deprecated one, ends by calling callback.success
 * when a callback is given, whether or not anything was logged, so JS never receives a failure
 * from this plugin.
 */
package com.taobao.cun.bundle.foundation.cunlog;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.jsbridge.CunAbstractPlugin;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

/**
 * Forwards log calls from js to Logger.
 */
public class WVCunLogPlugin extends CunAbstractPlugin {

    /**
     * Default handed to defaultIfBlank for the module argument in every level handler.
     */
    private static final String TAG = "WVCunLog";

    /**
     * Ignores its parameter entirely and only reports success, so callers of this old entry point
     * still get a reply.
     */
    @Deprecated
    @JavascriptInterface(module="CUNWVLogHandler")
    public void setLogErrorBundleName(JSONObject param, WVCallBackContext callback){
        if (callback != null) {
            callback.success();
        }
    }

    @JavascriptInterface(module="CUNWVLogHandler")
    public void verbose(JSONObject param, WVCallBackContext callback){
        if (param != null) {
            // A null param skips logging, but the callback below still succeeds; the other four
            // levels repeat this pattern exactly.
            Logger.v(StringUtil.defaultIfBlank(param.getString("module"), TAG),
                     StringUtil.defaultIfBlank(param.getString("point")),
                     StringUtil.defaultIfBlank(param.getString("message")));
        }
        if (callback != null) {
            callback.success();
        }
    }

    @JavascriptInterface(module="CUNWVLogHandler")
    public void debug(JSONObject param, WVCallBackContext callback){
        if (param != null) {
            Logger.d(StringUtil.defaultIfBlank(param.getString("module"), TAG),
                     StringUtil.defaultIfBlank(param.getString("point")),
                     StringUtil.defaultIfBlank(param.getString("message")));
        }
        if (callback != null) {
            callback.success();
        }
    }

    @JavascriptInterface(module="CUNWVLogHandler")
    public void info(JSONObject param, WVCallBackContext callback){
        if (param != null) {
            Logger.i(StringUtil.defaultIfBlank(param.getString("module"), TAG),
                     StringUtil.defaultIfBlank(param.getString("point")),
                     StringUtil.defaultIfBlank(param.getString("message")));
        }
        if (callback != null) {
            callback.success();
        }
    }

    @JavascriptInterface(module="CUNWVLogHandler")
    public void warn(JSONObject param, WVCallBackContext callback){
        if (param != null) {
            Logger.w(StringUtil.defaultIfBlank(param.getString("module"), TAG),
                     StringUtil.defaultIfBlank(param.getString("point")),
                     StringUtil.defaultIfBlank(param.getString("message")));
        }
        if (callback != null) {
            callback.success();
        }
    }

    @JavascriptInterface(module="CUNWVLogHandler")
    public void error(JSONObject param, WVCallBackContext callback){
        if (param != null) {
            // Same three keys as the other levels; no error detail is ever sent back to JS.
            Logger.e(StringUtil.defaultIfBlank(param.getString("module"), TAG),
                     StringUtil.defaultIfBlank(param.getString("point")),
                     StringUtil.defaultIfBlank(param.getString("message")));
        }
        if (callback != null) {
            callback.success();
        }
    }

}
