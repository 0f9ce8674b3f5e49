/*
 * Runs onExecute repeatedly on its own HandlerThread, once right after construction and then after
 * each delay that getDelay returns, until destroy ends the thread.
 */
package com.tmall.ighw.common.utility;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.WorkerThread;

public abstract class TimerTask implements Handler.Callback {

    private static final int EVENT_CLEAN = 1;

    private final Handler workHandler;
    private final HandlerThread handlerThread;

    public TimerTask(String tag) {
        handlerThread = new HandlerThread(tag);
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper(), this);
        start(0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != EVENT_CLEAN) {
            return false;
        }
        onExecute();
        // The next run is scheduled only after onExecute returns, so the delay counts from the end
        // of one run to the start of the next.
        start(getDelay());
        return true;
    }

    private void start(long delay) {
        // Clearing pending messages first keeps at most one run queued.
        workHandler.removeMessages(EVENT_CLEAN);
        workHandler.sendEmptyMessageDelayed(EVENT_CLEAN, delay);
    }

    public void destroy() {
        // Removing every queued message and then quitting the looper ends the cycle for good,
        // since only the constructor calls start(0).
        workHandler.removeCallbacksAndMessages(null);
        handlerThread.quit();
    }

    protected abstract long getDelay();

    @WorkerThread
    protected abstract void onExecute();

}
