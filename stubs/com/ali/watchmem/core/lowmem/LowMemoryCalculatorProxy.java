/* Stand-in for the memory watcher library's low-memory threshold (see WatchmemLevel): the system's, in bytes (0 before init). */
package com.ali.watchmem.core.lowmem;

import android.app.ActivityManager;
import android.content.Context;

import com.ali.watchmem.global.Global;

public class LowMemoryCalculatorProxy {
    private static final LowMemoryCalculatorProxy INSTANCE = new LowMemoryCalculatorProxy();

    public static LowMemoryCalculatorProxy getInstance() {
        return INSTANCE;
    }

    public long getLowMemoryThreshold() {
        Context context = Global.getInstance().getContext();
        if (context == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.threshold;
    }
}
