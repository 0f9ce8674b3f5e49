package com.taobao.browser.extension;

import android.net.Uri;

import com.taobao.browser.BrowserActivity;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.invoke.InvokeHelper;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.util.StringUtil;

/**
 * Opens a URL for the H5 routes: in the browser screen, or through the router first.
 */
public class H5CommonActions {

    /** Opens the URL in BrowserActivity, with the route's data as extras. */
    public static void openDirectly(RouterMessage routerMessage, String url) {
        if (StringUtil.isBlank(url)) {
            return;
        }
        routerMessage.data.put("myBrowserUrl", url);
        InvokeHelper.launchPage(routerMessage, BrowserActivity.class.getName(), null);
    }

    /**
     * Routes the URL, so that a native page that claims it opens instead of the browser; the
     * route's data (title, override URLs, page flags) goes on with it.
     */
    public static void openRedirectly(String url, RouterMessage routerMessage, InvokeCallback invokeCallback) {
        if (StringUtil.isBlank(url)) {
            return;
        }
        routerMessage.reParse(Uri.parse(url));
        BundlePlatform.route(routerMessage, null);
    }
}
