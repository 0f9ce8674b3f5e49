/*
 * Bundle activator that, on start, registers the mini-app route interceptor and then initializes
 * the runtime and its logger proxy. Any error during initialization is caught and only logged, so
 * startup goes on.
 */
package com.alibaba.cun.triver.container;

import com.alibaba.ariver.integration.proxy.impl.DefaultLoggerProxyImpl;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.util.Logger;

import java.util.Map;

@BundleActivator
public class TriverActivator extends IniBundleActivator {

    public TriverActivator() {
    }

    @Override
    public void selfStart(Map<String, Object> properties) {
        // Registered outside the try block, so routing to mini-apps stays in place even if the
        // runtime fails to initialize.
        BundlePlatform.registerRouteInterceptor(new TriverInterceptor());

        try {
            CunRiverSDK.init(CunAppContext.getApplication());
            // Skipped when init throws, because it sits after init in the same try block.
            RVProxy.set(RVLogger.Proxy.class, new DefaultLoggerProxyImpl());
        } catch (Throwable e) {
            //防止由于初始化异常导致app crash
            Logger.d("BundlePlatform", "TriverActivator", e);
        }
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
    }

    @Override
    public String getConfigFilename() {
        return "triver_config.ini";
    }
}
