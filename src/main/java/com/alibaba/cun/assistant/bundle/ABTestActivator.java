/*
 * On bundle start, initializes the A/B test SDK in pull mode for the production environment and
 * registers a route interceptor. For each routed URI, the interceptor activates the UTABTestNav
 * experiment with the full URL. If the bucket variation yields a different, non-empty URL, it
 * re-parses the message to that target. The same message object is always returned, so routing
 * goes on with either the original URI or the rewritten one.
 */
package com.alibaba.cun.assistant.bundle;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.framework.router.RouteInterceptor;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.util.Logger;

import java.util.Map;

public class ABTestActivator extends IniBundleActivator {

    private static final String MODULE = "UTABTest";

    @Override
    public void selfStart(Map<String, Object> map) {
        initUTABTest();
        addABUrlIntercept();
    }

    private void initUTABTest() {
        UTABTest.initialize(
                CunAppContext.getApplication(),
                UTABTest.newConfigurationBuilder()
                        .setDebugEnable(true)
                        .setEnvironment(UTABEnvironment.Product)
                        .setMethod(UTABMethod.Pull)
                        .create()
        );
    }

    //域名AB测试拦截器
    private void addABUrlIntercept() {
        BundlePlatform.registerRouteInterceptor(new RouteInterceptor() {
            @Override
            public RouterMessage intercept(RouterMessage message) {
                try {
                    Uri originUri = message.uri;
                    if (originUri != null) {
                        String originUrl = originUri.toString();
                        if (!TextUtils.isEmpty(originUrl)) {
                            // The original URL string is the experiment's input, and the variation
                            // named bucket holds the replacement URL.
                            Variation variation = UTABTest.activate("UTABTestNav", originUrl).getVariation("bucket");
                            if (variation != null) {
                                // A null default means no value. An empty or identical URL leaves
                                // the route untouched: if A maps to A nothing happens, and if A
                                // maps to B the route goes to B.
                                String targetUrl = variation.getValueAsString(null);
                                if (!TextUtils.isEmpty(targetUrl) && !TextUtils.equals(originUrl, targetUrl)) {
                                    String newUrl = targetUrl;
                                    Uri newUri = Uri.parse(newUrl);
                                    message.reParse(newUri);
                                }
                            }
                        }
                    }
                } catch (Throwable t) {
                    // Any failure is logged, and the message object is returned as it is.
                    Logger.e(MODULE, "intercept", t.toString(), t);
                }
                return message;
            }

            @Override
            public int getType() {
                return TYPE_NORMAL;
            }
        });
    }
}
