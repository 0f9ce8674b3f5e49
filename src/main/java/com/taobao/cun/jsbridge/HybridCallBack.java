/*
 * Runs a WindVane bridge call so that its success or failure passes through this class, which
 * reports each result with its duration and then pushes it back to the page as a JavaScript call.
 * invokeCallMethod reaches the bridge's non-public four-argument callMethod by reflection and
 * hands in one instance as both callbacks. When the config switch is off or reflection throws, it
 * uses the plain public callMethod instead. succeed and fail reach the page only once a
 * WVCallMethodContext has been set, since the token, webview, plugin name and params all come from
 * it.
 */
package com.taobao.cun.jsbridge;

import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.util.EnvUtil;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.util.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridCallBack implements IJsApiFailedCallBack, IJsApiSucceedCallBack {
    private WVCallMethodContext methodContext;
    /**
     * Captured when the instance is built in invokeCallMethod, so the reported duration spans from
     * dispatch to the result.
     */
    private final long startTime = SystemClock.elapsedRealtime();

    public static void invokeCallMethod(IWVWebView webView, String jsonString) {
        try {
            // The switch defaults to "true"; any other value, e.g. "false", takes the plain path.
            if (Boolean.parseBoolean(BundlePlatform.getService(ConfigCenterService.class).getConfig("enable_hy_bird_hook", "true"))) {
                WVJsBridge bridge = WVJsBridge.getInstance();
                Method method = bridge.getClass().getDeclaredMethod("callMethod", IWVWebView.class, String.class, IJsApiSucceedCallBack.class, IJsApiFailedCallBack.class);
                if (method != null) {
                    method.setAccessible(true);
                    HybridCallBack callBack = new HybridCallBack();
                    method.invoke(bridge, webView, jsonString, callBack, callBack);
                }
            } else {
                WVJsBridge.getInstance().callMethod(webView, jsonString);
            }
        } catch (Throwable e) {
            // Also covers a missing config service or a different callMethod signature, so the
            // call still goes to the bridge without the hook.
            WVJsBridge.getInstance().callMethod(webView, jsonString);
        }
    }

    public HybridCallBack() {
    }

    public void setMethodContext(WVCallMethodContext methodContext) {
        this.methodContext = methodContext;
    }

    @Override
    public void fail(String result) {
        reportHyBirdJsBridge(methodContext, result, false);

        if (methodContext != null) { //throw exception if methodContext == null
            // String.format fills the token and turns %%s into %s, e.g. token 7 gives
            // "...onFailure(7,'%s');", leaving the slot that callback fills with the escaped
            // result.
            String format = "javascript:window.WindVane&&window.WindVane.onFailure(%s,'%%s');";
            callback(methodContext.webview, String.format(format, methodContext.token), result);
        }
    }

    @Override
    public void succeed(String result) {
        reportHyBirdJsBridge(methodContext, result, true);

        if (methodContext != null) { //throw exception if methodContext == null
            String format = "javascript:window.WindVane&&window.WindVane.onSuccess(%s,'%%s');";
            callback(methodContext.webview, String.format(format, methodContext.token), result);
        }
    }

    private void reportHyBirdJsBridge(WVCallMethodContext methodContext, String result, boolean isSuccess) {
        // Without a context there is nothing to name the report by. The listed plugin names are
        // left out of reporting, though their results still reach the page.
        if (methodContext == null ||
                "CUNWVTraceHandler".equals(methodContext.objectName) ||
                "MtopWVPlugin".equals(methodContext.objectName) ||
                "MtopStatPlugin".equals(methodContext.objectName) ||
                "WVTBUserTrack".equals(methodContext.objectName)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("retCode", isSuccess ? "HY_SUCCESS" : "HY_FAILED");
            // Milliseconds from construction to this callback, sent as a string.
            jsonObject.put("duration", String.valueOf(SystemClock.elapsedRealtime() - startTime));
            jsonObject.put("from", "hy_bird");

            Map<String, String> extParam = new HashMap<>(2);
            extParam.put("reqParams", methodContext.params);
            extParam.put("result", TextUtils.isEmpty(result) ? "{}" : result);

            StringBuilder methodName = new StringBuilder();
            methodName.append(methodContext.objectName).append('.').append(methodContext.methodName);

            Logger.report("JsBridge", methodName.toString(), jsonObject.toString(), extParam);
        } catch (Throwable e) {
        }
    }

    private static void runOnUiThread(final IWVWebView webview, Runnable run) {
        if (webview == null || webview.getView() == null) {
            return;
        }

        // Running inline on the main thread avoids a post; from any other thread the script is
        // queued through the webview.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            try {
                webview._post(run);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static void callback(final IWVWebView webview, String template, String result) {
        // The result is checked only in debug builds with logging on; invalid JSON is logged but
        // still sent.
        if (TaoLog.getLogStatus() && EnvUtil.isDebug() && !TextUtils.isEmpty(result)) {
            try {
                // only checks that the result parses as JSON
                new JSONObject(result);
            } catch (JSONException ex) {
                TaoLog.e("WVCallBackContext", "return param is not a valid json!" + "\n" + template + "\n" + result);
            }
        }

        // An empty result becomes "{}" so the page gets an empty object rather than an empty
        // string.
        result = TextUtils.isEmpty(result) ? "{}" : result;
        result = formatJsonString(result);
        try {
            String jsCode = String.format(template, result);
            try {
                runOnUiThread(webview, new Runnable() {
                    @Override
                    public void run() {
                        webview.evaluateJavascript(jsCode);
                    }
                });
            } catch (Exception e) {
                TaoLog.w("WVCallBackContext", e.getMessage());
            }
        } catch (Exception e) {
            TaoLog.e("WVCallBackContext", "callback error. " + e.getMessage());
        }
    }

    private static String formatJsonString(String result) {
        if (result.contains("\u2028")) {
            try {
                result = result.replace("\u2028", "\\u2028");
            } catch (Exception e) {
            }
        }

        if (result.contains("\u2029")) {
            try {
                result = result.replace("\u2029", "\\u2029");
            } catch (Exception e) {
            }
        }

        return result.replace("\\", "\\\\").replace("'", "\\'");
    }
}
