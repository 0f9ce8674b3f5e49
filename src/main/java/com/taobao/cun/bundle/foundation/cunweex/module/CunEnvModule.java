/*
 * Tells Weex JS which server environment the app runs against, as "online", "daily", "pre" or
 * "unknow".
 */
package com.taobao.cun.bundle.foundation.cunweex.module;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.cun.CunAppContext;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

@WeexModule(name = "cunweexenv")
public class CunEnvModule extends WXModule {

    @JSMethod(uiThread = false)
    public String getEnv() {
        // The checks run in the order online, daily, pre, and the first true one wins. If none is
        // true, the result stays "unknow".
        String envReturn = "unknow";
        if (CunAppContext.isOnlineEnv()) {
            envReturn = "online";
        } else if (CunAppContext.isDailyEnv()) {
            envReturn = "daily";
        } else if (CunAppContext.isPreEnv()) {
            envReturn = "pre";
        }
        return envReturn;
    }
}
