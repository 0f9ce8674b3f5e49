/*
 * Leveled logging facade that writes each message as a LogItem of type "log" to TrackLogManager's
 * db channel. In debuggable builds it also echoes the message to logcat. Every level passes the
 * same fields: sampled flag set, sample rate 0, no page URLs or extra, the level letter, the
 * current process and thread ids, and the message as the only argument. Items are dropped silently
 * until TrackLogManager is initialized and its db strategy is enabled.
 */
package com.tmall.ighw.tracklog;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import com.tmall.ighw.tracklog.env.BizData;
import com.tmall.ighw.tracklog.env.GlobalData;
import com.tmall.ighw.tracklog.log.LogItem;

public class TLog {
    public static void verbose(String category, String subpoint, int eventId, String msg) {
        buildAndSubmit(category, subpoint, eventId, true, 0, null, null, null, "v",
                String.valueOf(android.os.Process.myPid()), String.valueOf(android.os.Process.myTid()), msg);

        if (isDebuggable()) {
            // The logcat tag joins the three keys: category "net", subpoint "req" and event 3 give
            // "net.req.3".
            Log.v(category + "." + subpoint + "." + eventId, msg);
        }
    }

    public static void debug(String category, String subpoint, int eventId, String msg) {
        buildAndSubmit(category, subpoint, eventId, true, 0, null, null, null, "d",
                String.valueOf(android.os.Process.myPid()), String.valueOf(android.os.Process.myTid()), msg);

        if (isDebuggable()) {
            Log.d(category + "." + subpoint + "." + eventId, msg);
        }
    }

    public static void info(String category, String subpoint, int eventId, String msg) {
        buildAndSubmit(category, subpoint, eventId, true, 0, null, null, null, "i",
                String.valueOf(android.os.Process.myPid()), String.valueOf(android.os.Process.myTid()), msg);

        if (isDebuggable()) {
            Log.i(category + "." + subpoint + "." + eventId, msg);
        }
    }

    public static void warn(String category, String subpoint, int eventId, String msg) {
        buildAndSubmit(category, subpoint, eventId, true, 0, null, null, null, "w",
                String.valueOf(android.os.Process.myPid()), String.valueOf(android.os.Process.myTid()), msg);

        if (isDebuggable()) {
            Log.w(category + "." + subpoint + "." + eventId, msg);
        }
    }

    public static void error(String category, String subpoint, int eventId, String msg) {
        buildAndSubmit(category, subpoint, eventId, true, 0, null, null, null, "e",
                String.valueOf(android.os.Process.myPid()), String.valueOf(android.os.Process.myTid()), msg);

        if (isDebuggable()) {
            Log.e(category + "." + subpoint + "." + eventId, msg);
        }
    }

    /**
     * Returns false until the background step of TrackLogManager.init has stored a context in
     * GlobalData, so early messages are not echoed to logcat.
     */
    private static boolean isDebuggable() {
        return Build.VERSION.SDK_INT >= 4 && GlobalData.getInstance().getContext() != null
                && GlobalData.getInstance().getContext().getApplicationInfo() != null
                && (GlobalData.getInstance().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static void buildAndSubmit(String category, String subpoint, int eventId, boolean sampled, int sampleRate,
            String pageUrl, String referPageUrl, String extra, String level, String pid, String tid, String... args) {
        // The timestamp is taken at submission, and the user and session ids are read from BizData
        // at the same moment. The type is fixed to "log".
        LogItem item = new LogItem(System.currentTimeMillis(), category, subpoint, String.valueOf(eventId),
                pageUrl, referPageUrl, sampled ? "T" : "F", String.valueOf(sampleRate),
                BizData.getInstance().getUserId(), BizData.getInstance().getSessionId(),
                extra, "log", level, pid, tid, args);
        TrackLogManager.getInstance().submitLog(item);
    }
}
