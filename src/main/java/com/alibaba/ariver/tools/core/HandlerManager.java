/*
 * Process-wide helper, created lazily as a singleton, that posts Runnables either to the main
 * thread or to one shared background HandlerThread.
 */
package com.alibaba.ariver.tools.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public class HandlerManager {


    private Handler mUIHandler;
    private Handler mSubThreadHandler;


    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HandlerManager sInstance;

    public static HandlerManager getInstance() {
        if (sInstance == null) {
            synchronized (HandlerManager.class) {
                if (sInstance == null) {
                    sInstance = new HandlerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The worker thread is started once here and is not quit anywhere in this class, so all
     * callers share one serial background queue.
     */
    private HandlerManager() {
        mUIHandler = new Handler(Looper.getMainLooper());

        HandlerThread hTh = new HandlerThread("HandlerManager-HandlerThread",
                Process.THREAD_PRIORITY_BACKGROUND);
        hTh.start();
        mSubThreadHandler = new Handler(hTh.getLooper());
    }

    public void runOnUiThread(Runnable r) {
        mUIHandler.post(r);
    }

    /**
     * delay is in milliseconds, as for Handler.postDelayed.
     */
    public void runOnUiThread(Runnable r, long delay) {
        mUIHandler.postDelayed(r, delay);
    }

    public void runOnWorkerThread(Runnable r) {
        mSubThreadHandler.post(r);
    }

    public void runOnWorkerThread(Runnable r, long delay) {
        mSubThreadHandler.postDelayed(r, delay);
    }


}
