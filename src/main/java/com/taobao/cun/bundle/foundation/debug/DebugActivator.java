package com.taobao.cun.bundle.foundation.debug;

import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;

import java.util.Map;

/**
 * Registers DebugService, which the web and Weex pages and the gateway calls ask in debug mode.
 */
@BundleActivator
public class DebugActivator extends IniBundleActivator {

    @Override
    public void selfStart(Map<String, Object> configMap) {
        BundlePlatform.registerGlobalService(DebugService.class, new DebugServiceImpl());
    }

    @Override
    public void selfStop() {
        BundlePlatform.unregisterGlobalService(DebugService.class);
    }
}
