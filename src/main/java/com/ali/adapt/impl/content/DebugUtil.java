/*
 * Works out once whether the app was built debuggable and caches the answer for the process.
 */
package com.ali.adapt.impl.content;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ali.adapt.api.AliAdaptServiceManager;
import com.ali.adapt.api.app.AliApplicationService;

public class DebugUtil {
    private DebugUtil() {
    }

    /**
     * Null means not yet computed; after the first call the answer is fixed, so later contexts are
     * ignored.
     */
    private static Boolean debuggable = null;

    public static boolean isDebuggable(Context context) {
        if (debuggable == null) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // A missing ApplicationInfo counts as not debuggable, and that false is cached too.
            debuggable = (applicationInfo != null && ((applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
        }
        return debuggable;
    }

    public static boolean isDebuggable() {
        AliApplicationService service = AliAdaptServiceManager.getInstance().getService(AliApplicationService.class);
        // Gets the context from the registered application service.
        return isDebuggable(service.getApplicationContext());
    }
}
