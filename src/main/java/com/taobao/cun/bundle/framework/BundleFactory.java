/*
 * Lets callers plug in how a Bundle is built from its config.
 */
package com.taobao.cun.bundle.framework;

import com.taobao.cun.bundle.framework.bean.BundleConfig;

/**
 * bundle的生产工厂
 * 工厂会在BundleManager中调用
 */
public interface BundleFactory {
    Bundle createBundle(BundleConfig config, BundleManager manager);
}
