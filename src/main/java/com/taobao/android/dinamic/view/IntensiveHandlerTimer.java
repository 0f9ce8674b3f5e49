/*
 * Timer on top of HandlerTimer that tracks how much of the current interval is left across pauses.
 * startTime marks when the current run began, pause subtracts the time since then from interval,
 * and restart refreshes startTime before resuming.
 */
package com.taobao.android.dinamic.view;

import android.os.Handler;

public class IntensiveHandlerTimer extends HandlerTimer {

    public long baseInterval;
    private long startTime;

    /**
     * 构造函数
     */
    public IntensiveHandlerTimer(Runnable runnable) {
        super(runnable);
    }

    /**
     * 构造函数
     */
    public IntensiveHandlerTimer(long interval, Runnable runnable) {
        super(interval, runnable);
        // The constructors taking an interval set baseInterval, which reset and restart fall back to.
        // With the runnable-only constructor it stays 0.
        baseInterval = interval;
    }

    /**
     * 构造函数
     */
    public IntensiveHandlerTimer(long interval, Runnable runnable, Handler handler) {
        super(interval, runnable, handler);
        baseInterval = interval;
    }

    @Override
    public void start() {
        startTime = System.currentTimeMillis();
        super.start();
    }

    public void start(int delay) {
        startTime = System.currentTimeMillis();
        // The delay replaces interval, so later pauses count down from it rather than from
        // baseInterval.
        interval = delay;
        super.start(interval);
    }

    @Override
    public void reset() {
        // Only restores the two fields; super.reset is not called.
        interval = baseInterval;
        startTime = System.currentTimeMillis();
    }

    @Override
    public void pause() {
        // Keeps a second pause from subtracting the elapsed time twice.
        if (status == TimerStatus.Paused) {
            return;
        }
        // Example: interval 1000, started at 5000 and paused at 5300 gives 700; paused at 6200
        // instead gives -200.
        interval = interval - (System.currentTimeMillis() - startTime);
        super.pause();
    }

    @Override
    public void restart() {
        if (status == TimerStatus.Running) {
            return;
        }
        startTime = System.currentTimeMillis();
        if (interval < 0) {
            // An overrun interval restarts at half the base, e.g. a baseInterval of 1000 gives
            // 500.
            interval = baseInterval / 2;
        }
        super.restart();
    }

    @Override
    public void stop() {
        if (status == TimerStatus.Stopped) {
            return;
        }
        super.stop();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
