/*
 * Part of the LitePal stand-in (LitePal is not served): runs one database job on a background
 * thread and hands its result to the listener on the main thread.
 */
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class AsyncExecutor<R> {

    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private R result;
    private boolean done;
    private Object listener;

    /**
     * The job starts here on one shared worker thread, whether or not listen is ever called;
     * LitePal starts it only when listen is called.
     */
    AsyncExecutor(final Callable<R> job) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                R r;
                try {
                    r = job.call();
                } catch (Exception e) {
                    r = failure();
                }
                finish(r);
            }
        });
    }

    abstract R failure();

    abstract void deliver(Object listener, R result);

    private synchronized void finish(R r) {
        result = r;
        done = true;
        post();
    }

    synchronized void setListener(Object listener) {
        this.listener = listener;
        post();
    }

    private void post() {
        if (done && listener != null) {
            final Object l = listener;
            final R r = result;
            listener = null;
            main.post(new Runnable() {
                @Override
                public void run() {
                    deliver(l, r);
                }
            });
        }
    }
}
