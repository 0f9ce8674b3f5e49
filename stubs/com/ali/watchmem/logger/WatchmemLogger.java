/* Stand-in for the memory watcher library's log (see WatchmemLevel): to Android's log. */
package com.ali.watchmem.logger;

import android.util.Log;

public class WatchmemLogger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logException(Throwable throwable) {
        Log.e("Watchmem", "", throwable);
    }
}
