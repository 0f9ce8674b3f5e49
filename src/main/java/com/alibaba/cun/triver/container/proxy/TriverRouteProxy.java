/*
 * Handles URL routing requests by logging the target URL at debug level; no navigation is
 * performed, and the context, page and bundle are ignored.
 */
package com.alibaba.cun.triver.container.proxy;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.taobao.cun.util.CunLog;

public class TriverRouteProxy implements IRouterProxy {
    @Override
    public void openURL(Context context, Page page, String url, Bundle bundle) {
        CunLog.d("triver container", "route " + url);
    }
}
