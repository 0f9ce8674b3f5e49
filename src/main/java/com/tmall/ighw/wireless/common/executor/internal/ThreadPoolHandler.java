/*
 * Runs work on the global pool either directly or after a delay. Delayed jobs are posted to a
 * handler on one lazily started background thread. When a job comes due, that handler submits it
 * to the pool instead of running it, and records the future with the cancel helper.
 */
package com.tmall.ighw.wireless.common.executor.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tmall.ighw.wireless.common.executor.job.CancelableJob;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 线程池异步工具（间接）
 * 附带callback以及post相关调用并提供schedule功能
 *
 */
public class ThreadPoolHandler {

    private static final ExecutorService executor = TMThreadPoolFactory.getGlobalPool();
    private static DispatcherHandler dispatcher;

    public static Future<?> submit(Runnable r) {
        return executor.submit(r);
    }

    public static <V> Future<V> submit(Callable<V> callable) {
        return executor.submit(callable);
    }

    /**
     * This only removes a job that is still waiting out its delay; a job already handed to the
     * pool is not touched here.
     */
    public static void cancel(Runnable r) {
        ensureDispatcher();
        dispatcher.removeCallbacks(r);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        ensureDispatcher();
        dispatcher.postDelayed(runnable, delayMillis);
    }

    /**
     * Synchronizing on the class means only one handler thread is ever started.
     */
    private static void ensureDispatcher() {
        synchronized (ThreadPoolHandler.class) {
            if (dispatcher == null) {
                HandlerThread handlerThread = new HandlerThread("TExecutorInternal_" + "handlerThread");
                handlerThread.start();
                dispatcher = new DispatcherHandler(handlerThread.getLooper());
            }
        }
    }

    static class DispatcherHandler extends Handler {

        public DispatcherHandler(Looper looper) {
            super(looper);
        }

        @Override
		public void dispatchMessage(Message msg) {
            // Every runnable posted here must be a CancelableJob, or this cast throws. The XOR
            // flips the HANDLE bit, so a state of 5 (SUBMITTED|HANDLE) becomes 1.
            CancelableJob job = (CancelableJob)msg.getCallback();
            if (job != null) {
                job.state ^= CancelableJob.HANDLE;
                Future future = executor.submit(job);
                CancelableExecutor.cancelHelper.addFuture(job, future);
            }
        }
    }

}
