/*
 * Gives bundle activators start, lazyInit and stop hooks, and registers the runtime subclass's
 * class loader with BundleClassLoaderManager on construction.
 */
package com.taobao.cun.bundle.framework;

import java.util.Map;

public abstract class BundleActivator {

    public BundleActivator() {
        BundleClassLoaderManager.collect(this.getClass().getClassLoader());
    }

    public abstract void start(Map<String, Object> context);

    public abstract void lazyInit();

    public abstract void stop();
}
