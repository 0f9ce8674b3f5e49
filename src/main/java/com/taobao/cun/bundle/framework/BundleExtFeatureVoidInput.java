/*
 * Adapts features that need no input: provide(Void) ignores its argument and delegates to the
 * argument-free provide.
 */
package com.taobao.cun.bundle.framework;

public abstract class BundleExtFeatureVoidInput<O> extends BundleExtFeature<Void, O> {
    public BundleExtFeatureVoidInput(String featureName, String bundleName) {
        super(featureName, bundleName);
    }

    public abstract O provide();

    @Override
    public O provide(Void i) {
        return provide();
    }
}
