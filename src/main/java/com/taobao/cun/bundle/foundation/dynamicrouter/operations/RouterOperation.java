/*
 * Routes to a configured URL through BundlePlatform and reports a next id chosen by the route
 * result, with SUCCESS and LAUNCH_ACTIVITY counting as success. Each branch reports its configured
 * next id only when that id is not blank.
 */
package com.taobao.cun.bundle.foundation.dynamicrouter.operations;

import android.content.Context;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;
import com.taobao.cun.util.StringUtil;

public class RouterOperation extends Operation<RouterOperation.Config> {

    public RouterOperation(String id, String data) {
        super(id, data);
    }

    @Override
    public void execute(Context context, final Callback callback) {
        // With a blank URL the failure next id is reported if set, and otherwise the method
        // returns without calling back.
        if (StringUtil.isBlank(config.url)) {
            if (StringUtil.isNotBlank(config.routeFailureNext)) {
                callback.onResult(config.routeFailureNext);
            }
            return;
        }

        BundlePlatform.route(context, config.url, new RouteResultHandler() {
            @Override
            public void onRouteResult(int resultCode, Object msg) {
                // Only these two result codes count as success; every other code takes the failure
                // branch.
                if (resultCode == RouteResultHandler.SUCCESS || resultCode == RouteResultHandler.LAUNCH_ACTIVITY) {
                    if (StringUtil.isNotBlank(config.routeSuccessNext)) {
                        callback.onResult(config.routeSuccessNext);
                    }
                } else {
                    if (StringUtil.isNotBlank(config.routeFailureNext)) {
                        callback.onResult(config.routeFailureNext);
                    }
                }
            }
        });
    }

    public static class Config {
        public String url;              // 路由URL
        public String data;             // 路由参数
        public String routeSuccessNext; //路由成功的Next
        public String routeFailureNext; //路由失败的Next
    }
}
