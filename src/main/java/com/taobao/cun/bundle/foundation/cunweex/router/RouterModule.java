/*
 * Exposes a router call to Weex JavaScript under the module name BundlePlatform, hands the URL to
 * the bundle platform router and reports the outcome back as a string.
 */
package com.taobao.cun.bundle.foundation.cunweex.router;

import android.support.annotation.Keep;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;
import com.taobao.cun.util.StringUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

@Keep
@WeexModule(name = "BundlePlatform")
public class RouterModule extends WXModule {
    @JSMethod(uiThread = true)
    public void router(String url, final JSCallback jsCallback){
        // A blank URL returns without invoking jsCallback, so the script never gets a reply.
        if (StringUtil.isBlank(url)) {
            return;
        }
        BundlePlatform.route(mWXSDKInstance.getContext(), url, new RouteResultHandler() {
            @Override
            public void onRouteResult(int code, Object result) {
                // Any code other than SUCCESS is reported as "fail".
                if (code == RouteResultHandler.SUCCESS) {
                    jsCallback.invoke("success");
                } else {
                    jsCallback.invoke("fail");
                }
            }
        });
    }
}
