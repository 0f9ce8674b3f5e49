/*
 * Posts work to the main thread through one static Handler, and each task is wrapped so it first
 * reports how long it waited.
 */
package com.taobao.alimama.threads;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * 主线程的执行器。
 */
public class MainThreadExecutor {
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        execute(runnable, 0);
    }

    public static void cancel(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }

    /**
     * The waiting time counts from this call to the run, delay included. With a delay of 500 and a
     * main thread that is then busy for 20 ms, the value is about 520, sent as a string to
     * AppMonitor before the task runs.
     */
    public static void execute(final Runnable runnable, long delay) {
        final long startTime = SystemClock.uptimeMillis();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long waitingTime = SystemClock.uptimeMillis() - startTime;

                AppMonitor.Alarm.commitSuccess("Munion", "main_thread_waiting_time", String.valueOf(waitingTime));
                runnable.run();
            }
        }, delay);
    }
}
