package com.taobao.cun.bundle.framework.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * Bundles grouped under one flow name with a shared level, 3 when the config names none, as for a
 * single bundle. bundles may be null.
 */
@Keep
public class InnerBundlesConfig {

    public String flowName;
    public int level = 3;
    public List<BundleConfig> bundles;

}
