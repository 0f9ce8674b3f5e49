package com.taobao.cun.bundle.framework;

public abstract class BundleExtFeature<I,O> {

    private String featureName = null;

    private String bundleName = null;

    public BundleExtFeature(String featureName, String bundleName) {
        this.featureName = featureName;
        this.bundleName = bundleName;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getBundleName() {
        return bundleName;
    }

    public abstract O provide(I input);
}
