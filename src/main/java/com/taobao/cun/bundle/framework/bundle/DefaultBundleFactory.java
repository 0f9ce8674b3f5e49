/*
 * Creates bundles by asking the optional custom factory first. It falls back to a BasicBundle when
 * there is no custom factory or that factory returns null, so createBundle never returns null.
 */
package com.taobao.cun.bundle.framework.bundle;

import com.taobao.cun.bundle.framework.Bundle;
import com.taobao.cun.bundle.framework.BundleFactory;
import com.taobao.cun.bundle.framework.BundleManager;
import com.taobao.cun.bundle.framework.bean.BundleConfig;

/**
 * 默认的Bundle工厂
 *
 */
public class DefaultBundleFactory implements BundleFactory {
    private final BundleFactory customFactory;
    public DefaultBundleFactory(BundleFactory customFactory){
        this.customFactory = customFactory;
    }

    @Override
    public Bundle createBundle(BundleConfig config, BundleManager manager) {
        if (customFactory != null) {
            Bundle bundle = customFactory.createBundle(config, manager);
            if (bundle != null) {
                return bundle;
            }
        }
        return new BasicBundle(config);
    }
}
