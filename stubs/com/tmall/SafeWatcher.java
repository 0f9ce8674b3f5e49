// Stand-in for the crash-loop safe mode SDK (see README, stand-ins).
// Counts the starts that ended in a crash (d) before the start was done (c). With a callback set,
// one such start calls level 1 and two or more call level 2. Names are the SDK's: a() the
// watcher, a(context) and a(callback) set it up, c() the start is done, d() a crash.
package com.tmall;

import android.content.SharedPreferences;

import com.tmall.interfae.ISafeModeLevelCallback;

public final class SafeWatcher {

    private static final SafeWatcher INSTANCE = new SafeWatcher();
    private static final String CRASHES = "crashes";
    private SafeModeContext context;

    public static SafeWatcher a() {
        return INSTANCE;
    }

    public SafeWatcher a(SafeModeContext context) {
        this.context = context;
        return this;
    }

    public SafeWatcher a(ISafeModeLevelCallback callback) {
        int crashes = prefs().getInt(CRASHES, 0);
        if (crashes == 1) {
            callback.processLvl1();
        } else if (crashes > 1) {
            callback.processLvl2();
        }
        return this;
    }

    public void c() {
        prefs().edit().putInt(CRASHES, 0).commit();
    }

    public void d() {
        if (context != null) {
            prefs().edit().putInt(CRASHES, prefs().getInt(CRASHES, 0) + 1).commit();
        }
    }

    private SharedPreferences prefs() {
        return context.a.getSharedPreferences("safe_watcher", 0);
    }
}
