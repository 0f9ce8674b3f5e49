/*
 * Adapts the bundle platform's logging interface to the app logger and the analytics tracker.
 * Debug and error logs go under the BundlePlatform tag, with a null sub-module or message replaced
 * by "Other" or an empty string. Reports become custom analytics hits.
 */
package com.alibaba.cun.assistant.bundle;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.bundle.extension.ILog;
import com.taobao.cun.util.Logger;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

public class BundleLog implements ILog {
    @Override
    public void d(String subModule, String msg) {
        Logger.d("BundlePlatform",
                subModule == null ? "Other" : subModule,
                msg == null ? "" : msg);
    }

    @Override
    public void e(String subModule, String msg, @Nullable Throwable throwable) {
        subModule = subModule == null ? "Other" : subModule;
        msg = msg == null ? "" : msg;
        // Picks the logger overload by whether a throwable was given.
        if (throwable == null) {
            Logger.e("BundlePlatform", subModule, msg);
        } else {
            Logger.e("BundlePlatform", subModule, msg, throwable);
        }
    }

    @Override
    public void report(String eventId, String action, @Nullable Map<String, String> map) {
        // A report needs both an event id and an action; if either is empty, the event is dropped
        // silently.
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(action)) {
            return;
        }
        try {
            // Built as a custom hit under the BundlePlatform page with the given event id, action
            // and property map; send failures are printed, not thrown.
            UTOriginalCustomHitBuilder customHitBuilder = new UTOriginalCustomHitBuilder("", 19999,
                    "BundlePlatform", eventId, action, map);
            Map<String, String> customPropertiesMap = customHitBuilder.build();
            UTAnalytics.getInstance().getDefaultTracker().send(customPropertiesMap);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
