// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.utils;

import android.util.Log;

import com.taobao.pha.core.ILogHandler;
import com.taobao.pha.core.PHASDK;

/** Stand-in for the PHA container SDK: its log, to the app's log handler once set up. */
public class LogUtils {
    public static void logd(String tag, String message) {
        ILogHandler handler = PHASDK.isInitialized() ? PHASDK.adapter().getLogHandler() : null;
        if (handler != null) {
            handler.logd(tag, message);
        } else {
            Log.d(tag, message);
        }
    }

    public static void loge(String tag, String message) {
        ILogHandler handler = PHASDK.isInitialized() ? PHASDK.adapter().getLogHandler() : null;
        if (handler != null) {
            handler.loge(tag, message);
        } else {
            Log.e(tag, message);
        }
    }
}
