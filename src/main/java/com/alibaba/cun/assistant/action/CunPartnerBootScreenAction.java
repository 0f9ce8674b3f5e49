/*
 * Routes to the launch splash page and, when that route succeeds without reporting that the splash
 * was shown, routes on to the home tab instead.
 */
package com.alibaba.cun.assistant.action;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.util.UrlBuilder;

public class CunPartnerBootScreenAction {

    public void jumpToBootScreenAction(final RouterMessage routerMessage, final InvokeCallback callback) {
        BundlePlatform.route(routerMessage.androidContext, "bootscreen/showLaunchSplash", new RouteResultHandler() {
            @Override
            public void onRouteResult(int resultCode, Object data) {
                // A negative result code from the splash route ends here, and the callback is
                // never notified.
                if(resultCode >= 0){
                    // Only Boolean.TRUE counts as shown; false, null or any other data object
                    // takes the home fallback.
                    if(Boolean.TRUE.equals(data)){
                        callback.notifyFinish(true);
                    }else{
                        //非跳转失败,跳首页
                        UrlBuilder builder = new UrlBuilder().setScheme("cunpartner").setHost("tab/home");
                        BundlePlatform.route(routerMessage.androidContext, builder.build(), new RouteResultHandler() {
                            @Override
                            public void onRouteResult(int i, Object o) {
                                // The callback finishes with true only when the home route also
                                // returns a non-negative code.
                                if(i >= 0){
                                    callback.notifyFinish(true);
                                }
                            }
                        });
                    }
                }
            }
        });
    }
}
