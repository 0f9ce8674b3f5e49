// Stand-in for the web container's log: writes to Android's log.
package android.taobao.windvane.util;

import android.util.Log;

public class TaoLog {
    private static boolean enabled = true;

    public static boolean getLogStatus() {
        return enabled;
    }

    public static void setLogSwitcher(boolean on) {
        enabled = on;
    }

    public static void d(String tag, String... msgs) {
        if (enabled) Log.d(tag, android.text.TextUtils.join(" ", msgs));
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }
}
