/*
 * Stand-in for the crash reporter. There is no report server here: enable installs an uncaught
 * exception handler that asks the crash listeners for their data, logs the crash with the user
 * nick, and hands it on to the handler that was there before.
 */
package com.alibaba.motu.crashreporter;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MotuCrashReporter {
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    private final List<IUTCrashCaughtListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String userNick;
    private volatile boolean enabled;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public synchronized boolean enable(Context context, String appId, String appKey, String appVersion,
                                       String channel, String userNick, ReporterConfigure configure) {
        if (userNick != null) this.userNick = userNick;
        if (enabled) return true;
        enabled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                StringBuilder extra = new StringBuilder();
                for (IUTCrashCaughtListener listener : listeners) {
                    try {
                        extra.append(listener.onCrashCaught(thread, throwable));
                    } catch (RuntimeException e) {
                        extra.append(e);
                    }
                }
                Log.e("MotuCrashReporter", "crash of " + MotuCrashReporter.this.userNick + " " + extra, throwable);
                if (previous != null) previous.uncaughtException(thread, throwable);
            }
        });
        return true;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        if (listener != null) listeners.add(listener);
    }
}
