/*
 * Reacts to safe-mode levels reported by the bundle framework. Level one only records a trace
 * event; level two records a different event and also shows a long toast telling the user the app
 * is trying to recover. Any other level is ignored.
 */
package com.alibaba.cun.assistant.module.home.safemode;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.safemode.SafeLevelInfo;
import com.taobao.cun.bundle.foundation.safemode.SafemodeBundleExtFeature;

public class HomeSafeBundleExtFeature extends SafemodeBundleExtFeature{
    public HomeSafeBundleExtFeature(String category, String description) {
        super(category, description);
    }

    @Override
    public void process(SafeLevelInfo safeLevelInfo) {
        if (safeLevelInfo.safeLevel == SafeLevelInfo.LEVEL_ONE) {
            //只触发埋点
            Log.d("SAFEMODE", "home安全模式1触发");
            HomeTraceUtil.widgetUsed("SafeModeFirstAction", null);
        } else if(safeLevelInfo.safeLevel == SafeLevelInfo.LEVEL_TWO) {
            //埋点并提示用户
            Log.d("SAFEMODE", "home安全模式2触发，");
            HomeTraceUtil.widgetUsed("SafeModeSecondAction", null);
            // The toast is built from the platform-wide context because this feature holds no
            // activity of its own.
            Toast.makeText(BundlePlatform.getContext(), "本应用遇到异常问题，正尝试恢复中，如果无法正常使用，请尝试清除应用数据或者卸载重装掌柜工作台即可恢复", Toast.LENGTH_LONG).show();

        }
    }

}
