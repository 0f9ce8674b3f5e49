/*
 * Router operation that opens a Weex-backed popup window over the top activity and passes the
 * whole config, serialized as JSON, to the feedback service. No branch invokes the callback, so
 * nothing downstream is told of the result.
 */
package com.taobao.cun.bundle.foundation.dynamicrouter.operations;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.feedback.CunFeedBackService;
import com.taobao.cun.util.StringUtil;

/**
 * 处理配置信息，弹出一个weex dialog
 */
@Keep
public class WeexDialogOperation extends Operation<WeexDialogOperation.Config> {

    public WeexDialogOperation(String name, String configString) {
        super(name, configString);
    }

    @Override
    public void execute(Context context, Callback callback) {
        // Nothing is shown without a bundle URL, and the default empty string counts as blank.
        if (config == null || StringUtil.isBlank(config.bundleUrl)) {
            return;
        }
        Activity currentActivity = CunAppActivitiesManager
            .getTopActivityInstance();
        // With no foreground activity there is no window to attach the popup to, so the method
        // returns quietly.
        if (currentActivity == null) {
            return;
        }
        CunFeedBackService feedBackService = BundlePlatform.getService(CunFeedBackService.class);
        if (config !=null) {
            String param = JSONObject.toJSONString(config);
            feedBackService.showPopWindow(currentActivity, config.bundleUrl, param);
        }
    }

    public static class Config {
        public String targetPage = "";
        public com.alibaba.fastjson.JSONObject weexData;
        public String bundleUrl = "";
    }

}
