/*
 * Returns the current process name by passing the bundle platform's context to
 * Util.getProcessName.
 */
package com.taobao.cun.bundle.extension;

import com.alibaba.android.common.util.Util;
import com.taobao.cun.bundle.basic.BundlePlatform;

public final class BundleUtil {
    private BundleUtil() {
    }

    public static String getCurrentProcessName() {
        return Util.getProcessName(BundlePlatform.getContext());
    }
}
