package com.taobao.cun.bundle.extension.router;

import android.os.Bundle;

import com.taobao.cun.bundle.extension.util.CommonUtils;
import com.taobao.cun.bundle.framework.router.RouteInterceptor;
import com.taobao.cun.bundle.framework.router.RouterMessage;

/**
 * Runs before every other route interceptor: the routed page inherits the context parameters
 * ("__contextKey") of the page it is opened from; keys the URL already gives win.
 */
public class ContextRouteFilter implements RouteInterceptor {
    private static final String CONTEXT_KEY = "__contextKey";

    @Override
    public RouterMessage intercept(RouterMessage message) {
        Bundle bundle = new Bundle();
        bundle.putString(CONTEXT_KEY, message.data.get(CONTEXT_KEY));
        CommonUtils.mergeContextParameter(bundle, message.androidContext);
        String merged = bundle.getString(CONTEXT_KEY);
        if (merged != null) {
            message.data.put(CONTEXT_KEY, merged);
        }
        return message;
    }

    @Override
    public int getType() {
        return TYPE_FIRST;
    }
}
