package com.taobao.cun.bundle.framework.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * Bundles grouped under one flow name with a shared level. bundles may be null.
 */
@Keep
public class InnerBundlesConfig {

    public String flowName;
    public int level;
    public List<BundleConfig> bundles;

}
