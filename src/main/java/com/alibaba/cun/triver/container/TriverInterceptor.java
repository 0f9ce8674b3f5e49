/*
 * Route interceptor that sends trusted http or https links marked with a mini-app key to the
 * mini-app entry route, passing the original link as a url parameter. Every other message passes
 * through unchanged.
 */
package com.alibaba.cun.triver.container;

import android.net.Uri;

import com.taobao.browser.BrowserFacade;
import com.taobao.cun.bundle.framework.router.RouteInterceptor;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.util.UrlBuilder;

public class TriverInterceptor implements RouteInterceptor {

    private static final String KEY = "_ariver_appid";
    private static final String ACTION = "cunminiapp/main";

    @Override
    public RouterMessage intercept(RouterMessage msg) {
        // The prefix check matches both "http" and "https".
        if (msg.scheme == null || !msg.scheme.startsWith("http")) {
            return msg;
        }
        if (msg.uri == null ||
                !BrowserFacade.isTrustedUrl(msg.uri.toString())) {
            return msg;
        }
        // Rewriting happens only when the message data contains the key; its value is not read.
        if (msg.data != null && msg.data.containsKey(KEY)) {
            String url = new UrlBuilder()
                    .setHost(ACTION)
                    .addParam("url", msg.uri.toString())
                    .build();
            // The new message is built only from the original context and the rewritten URI.
            return new RouterMessage(msg.androidContext, Uri.parse(url));
        }
        return msg;
    }

    @Override
    public int getType() {
        return TYPE_NORMAL;
    }
}
