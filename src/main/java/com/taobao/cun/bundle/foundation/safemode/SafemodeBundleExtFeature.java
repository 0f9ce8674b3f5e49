/*
 * Base class for safemode extension features: provide forwards each SafeLevelInfo to process and
 * always returns null, since the output type is Void.
 */
package com.taobao.cun.bundle.foundation.safemode;

import com.taobao.cun.bundle.framework.BundleExtFeature;

public abstract class SafemodeBundleExtFeature extends BundleExtFeature<SafeLevelInfo, Void> {

    public SafemodeBundleExtFeature(String featureName, String featureId) {
        super(featureName, featureId);
    }

    @Override
    public Void provide(SafeLevelInfo safeLevelInfo) {
        process(safeLevelInfo);
        return null;
    }

    public abstract void process(SafeLevelInfo safeLevelInfo);
}
