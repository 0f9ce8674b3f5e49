/*
 * Exposes feedback actions to WindVane web pages under the module "CunFeedback". Pages can submit
 * feedback through the platform feedback service, close the feedback popup, or read config values
 * looked up by the current activity's class name. Each handler answers through packJsResult, which
 * wraps a numeric code, an empty memo and optional data into one WVResult. No answer is sent when
 * the callback context is null.
 */
package com.taobao.cun.bundle.foundation.feedback.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.feedback.CunAddFeedCallback;
import com.taobao.cun.bundle.foundation.feedback.CunFeedBackService;
import com.taobao.cun.bundle.foundation.feedback.config.CunFeedConfigManager;
import com.taobao.cun.bundle.foundation.feedback.util.CommonUtil;
import com.taobao.cun.jsbridge.CunAbstractPlugin;
import com.taobao.cun.util.StringUtil;

public class CunFeedBackBridge extends CunAbstractPlugin {
    /**
     * Sent to the page as the string "code": "1" on success, "10000" on any failure.
     */
    public static final int COMMON_SUCCESS = 1;
    public static final int COMMON_ERROR = 10000;

    @JavascriptInterface(module = "CunFeedback")
    public void addFeedBack(JSONObject params, final WVCallBackContext callBackContext) {
        // Null params return without calling back at all, so the page gets neither success nor
        // failure.
        if (params == null) {
            return;
        }
        BundlePlatform.getService(CunFeedBackService.class).addFeedBack(CommonUtil.parseToFeedbackInfo(params), new CunAddFeedCallback() {
            @Override
            public void onSuccess() {
                if (callBackContext != null) {
                    packSuccessResult(null, callBackContext);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // The service's errorCode and errorMsg are dropped, so the page only sees code
                // "10000" with an empty result object.
                if (callBackContext != null) {
                    packFailResult(callBackContext);
                }
            }

        });
    }

    @JavascriptInterface(module = "CunFeedback")
    public void closePopWindow(JSONObject params, final WVCallBackContext callBackContext) {
        BundlePlatform.getService(CunFeedBackService.class).closePopWindow();
        if (callBackContext != null) {
            packSuccessResult(null, callBackContext);
        }
    }

    @JavascriptInterface(module = "CunFeedback")
    public void getConfigParams(JSONObject params, final WVCallBackContext callBackContext) {
        // Config lookups are keyed by the runtime class name of the plugin's context, so results
        // differ per hosting activity.
        String activityName = mContext.getClass().getName();
        JSONObject config = new JSONObject();
        if (params == null) {
            params = new JSONObject();
        }
        // Param values only act as switches: a key with a non-empty string asks for that key's
        // config, and its own value is never used. For example, {"popFlags":"1"} yields
        // {"popFlags": <flags for this activity>}, and an empty param object yields {}.
        String screenShotSourceParam = params.getString("screenShotSource");
        String popSourceParam = params.getString("popSource");
        String screenFlagsParam = params.getString("screenFlags");
        String popFlagsParam = params.getString("popFlags");

        if (StringUtil.isNotEmpty(screenShotSourceParam)) {
            config.put("screenShotSource", CunFeedConfigManager.getInstance().getScreenShotSource(activityName));
        }

        if (StringUtil.isNotEmpty(popSourceParam)) {
            config.put("popSource", CunFeedConfigManager.getInstance().getPopSource(activityName));
        }

        if (StringUtil.isNotEmpty(screenFlagsParam)) {
            config.put("screenFlags", CunFeedConfigManager.getInstance().getScreenFlags(activityName));
        }

        if (StringUtil.isNotEmpty(popFlagsParam)) {
            config.put("popFlags", CunFeedConfigManager.getInstance().getPopFlags(activityName));
        }

        if (callBackContext != null) {
            packSuccessResult(config, callBackContext);
        }
    }

    public static void packFailResult(WVCallBackContext callBackContext) {
        // Failure always sends an empty object under "result", whereas success with null data
        // omits "result" entirely.
        packJsResult(COMMON_ERROR, "", new JSONObject(), callBackContext);
    }

    public static void packSuccessResult(JSONObject dataResult, WVCallBackContext callBackContext) {
        packJsResult(COMMON_SUCCESS, "", dataResult, callBackContext);
    }

    /**
     * Builds one payload {result?, code, memo} and marks it successful even for COMMON_ERROR, so
     * pages must check "code" rather than the success flag.
     */
    public static void packJsResult(int result, String memo, JSONObject dataResult, WVCallBackContext callBackContext) {
        WVResult wvResult = new WVResult();
        try {
            if (dataResult != null) {
                // The fastjson object is serialized and re-parsed as an org.json object; a parse
                // exception falls to the catch below.
                wvResult.addData("result", new org.json.JSONObject(dataResult.toJSONString()));
            }
            wvResult.addData("code", String.valueOf(result));
            wvResult.addData("memo", memo);
            wvResult.setSuccess();
            callBackContext.success(wvResult);
        } catch (Exception e) {
            // Any exception while building the payload reports a bare error with no code or data.
            callBackContext.error();
        }
    }

}
