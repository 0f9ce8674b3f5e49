/* Stand-in for the config-slide SDK's log (the SDK is in the tree only in part): to Android's log. */
package com.taobao.slide.util;

import android.util.Log;

public class SLog {
    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
