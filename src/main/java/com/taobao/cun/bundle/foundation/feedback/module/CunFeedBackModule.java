/*
 * Exposes the same feedback actions to Weex pages as the module "cunFeedback". addFeedBack reports
 * through separate success and error callbacks carrying a "result" status string. Service failures
 * also carry the service's error code and message, and a null param goes straight to the error
 * callback. getConfigParams returns its map directly instead of using a callback.
 */
package com.taobao.cun.bundle.foundation.feedback.module;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.feedback.CunAddFeedCallback;
import com.taobao.cun.bundle.foundation.feedback.CunFeedBackService;
import com.taobao.cun.bundle.foundation.feedback.config.CunFeedConfigManager;
import com.taobao.cun.bundle.foundation.feedback.util.CommonUtil;
import com.taobao.cun.util.StringUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

@WeexModule(name = "cunFeedback")
public class CunFeedBackModule extends WXModule {

    @JSMethod
    public void addFeedBack(JSONObject param, final JSCallback successCb, final JSCallback errorCb) {
        // Created once and filled only by the branch that runs, then passed to whichever callback
        // fires.
        final JSONObject result = new JSONObject();
        if (param != null) {
            BundlePlatform.getService(CunFeedBackService.class).addFeedBack(CommonUtil.parseToFeedbackInfo(param), new CunAddFeedCallback() {
                @Override
                public void onSuccess() {
                    result.put("result", "WX_SUCCESS");
                    if (successCb != null) {
                        successCb.invoke(result);
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                    // Every service failure is labelled WX_PARAM_ERR whatever its cause, and the
                    // real errorCode and errorMsg travel beside it.
                    result.put("result", "WX_PARAM_ERR");
                    result.put("errorCode", errorCode);
                    result.put("errorMsg", errorMsg);
                    if (errorCb != null) {
                        errorCb.invoke(result);
                    }
                }

            });
        } else {
            // A null param fails at once with only {"result":"WX_PARAM_ERR"}, with no errorCode or
            // errorMsg keys.
            result.put("result", "WX_PARAM_ERR");
            if (errorCb != null) {
                errorCb.invoke(result);
            }
        }
    }

    @JSMethod
    public void closePopWindow() {
        // Fire-and-forget: nothing reports back to the page.
        BundlePlatform.getService(CunFeedBackService.class).closePopWindow();
    }


    /**
     * uiThread = false keeps the call off the UI thread, and the returned object goes back to the
     * page as the call's value.
     */
    @JSMethod(uiThread = false)
    public JSONObject getConfigParams(JSONObject params) {
        // Unlike the WindVane bridge, which treats null as empty, this returns null rather than an
        // empty map.
        if (params == null) {
            return null;
        }
        JSONObject result = new JSONObject();
        String activityName = mWXSDKInstance.getContext().getClass().getName();

        String screenShotSourceParam = params.getString("screenShotSource");
        String popSourceParam = params.getString("popSource");
        String screenFlagsParam = params.getString("screenFlags");
        String popFlagsParam = params.getString("popFlags");

        // As in the bridge, a non-empty value only requests the key. {"screenShotSource":"x"}
        // returns {"screenShotSource": <value for this activity>}.
        if (StringUtil.isNotEmpty(screenShotSourceParam)) {
            result.put("screenShotSource", CunFeedConfigManager.getInstance().getScreenShotSource(activityName));
        }

        if (StringUtil.isNotEmpty(popSourceParam)) {
            result.put("popSource", CunFeedConfigManager.getInstance().getPopSource(activityName));
        }

        if (StringUtil.isNotEmpty(screenFlagsParam)) {
            result.put("screenFlags", CunFeedConfigManager.getInstance().getScreenFlags(activityName));
        }

        if (StringUtil.isNotEmpty(popFlagsParam)) {
            result.put("popFlags", CunFeedConfigManager.getInstance().getPopFlags(activityName));
        }

        return result;
    }
}
