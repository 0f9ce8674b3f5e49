/*
 * Hooks the app into the safe-mode feature framework: when a safe-mode level is triggered, process
 * logs which level fired, and does nothing for any level other than one and two.
 */
package com.alibaba.cun.assistant.safemode;

import android.util.Log;

import com.taobao.cun.bundle.foundation.safemode.SafeLevelInfo;
import com.taobao.cun.bundle.foundation.safemode.SafemodeBundleExtFeature;

public class AppSafeBundleExtFeature  extends SafemodeBundleExtFeature {
    public AppSafeBundleExtFeature(String bundleName, String featureName) {
        super(bundleName, featureName);
    }

    @Override
    public void process(SafeLevelInfo safeLevelInfo) {
        if(safeLevelInfo.safeLevel == SafeLevelInfo.LEVEL_ONE) {
            Log.d("SAFEMODE","APP安全模式级别1触发");
        }else if(safeLevelInfo.safeLevel == SafeLevelInfo.LEVEL_TWO) {
            Log.d("SAFEMODE","APP安全模式级别2触发");
        }
    }
}
