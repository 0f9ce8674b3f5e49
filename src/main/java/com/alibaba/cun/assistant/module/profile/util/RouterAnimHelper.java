/*
 * Deprecated static pass-throughs to BundlePlatform.route: router sends the route string with no
 * result handler, while route forwards the caller's handler for callers that need the outcome.
 */
package com.alibaba.cun.assistant.module.profile.util;

import android.content.Context;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.router.RouteResultHandler;

@Deprecated
public final class RouterAnimHelper {

    private RouterAnimHelper() {

    }

    public static void router(Context context, String data) {
        BundlePlatform.route(context, data, null);
    }

    public static void route(Context context, String data, RouteResultHandler handler) {
        BundlePlatform.route(context, data, handler);
    }

    public static void closeAnim(Context context) {
    }
}
