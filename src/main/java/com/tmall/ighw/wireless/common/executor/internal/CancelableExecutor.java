/*
 * Implements IExecutor by wrapping each TJob in a JobWrapper and a CancelableJob and registering
 * it with the shared cancelHelper under the original TJob. The wrapped job then goes to
 * ThreadPoolHandler or the main-thread handler. Cancelling looks the TJob up again to cancel pool
 * futures or remove pending posts. Idle jobs and submitted callables are never registered with
 * cancelHelper.
 */
package com.tmall.ighw.wireless.common.executor.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;

import com.tmall.ighw.wireless.common.executor.job.CancelableJob;
import com.tmall.ighw.wireless.common.executor.job.TCallableJob;
import com.tmall.ighw.wireless.common.executor.job.TJob;
import com.tmall.ighw.wireless.common.executor.job.wrapper.CallableJobWrapper;
import com.tmall.ighw.wireless.common.executor.job.wrapper.JobWrapper;

import java.util.List;
import java.util.concurrent.Future;

public class CancelableExecutor implements IExecutor {

    public static final String TAG = "CancelableExecutor";
    public static CancelHelper cancelHelper = new CancelHelper();

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(TJob job) {
        CancelableJob cancelableJob = new CancelableJob(new JobWrapper(job), cancelHelper);
        // The job is registered before submit, so its entry already exists even if the job
        // finishes at once. The future is attached only after submit returns, a gap that
        // CancelHelper covers with its orphan map.
        cancelHelper.addJob(job, cancelableJob, false);
        Future<?> future = ThreadPoolHandler.submit(cancelableJob);
        cancelHelper.addFuture(cancelableJob, future);
    }

    @Override
    public void executeDelayed(TJob job, long delayMillis) {
        CancelableJob cancelableJob = new CancelableJob(new JobWrapper(job), cancelHelper);
        cancelHelper.addJob(job, cancelableJob, true);
        ThreadPoolHandler.postDelayed(cancelableJob, delayMillis);
    }

    @Override
    public void cancel(TJob job) {
        // Futures are cancelled with interruption first; then every job registered under this
        // TJob, delayed ones included, is passed to ThreadPoolHandler.cancel.
        List<Future<?>> futures = cancelHelper.cancelFutures(job);
        for (Future<?> future : futures) {
            future.cancel(true);
        }
        List<CancelableJob> jobs = cancelHelper.removeJobs(job);
        for (CancelableJob r : jobs) {
            ThreadPoolHandler.cancel(r);
        }
        Log.e(TAG, "canceling " + job.getName() + ", future size = " + futures.size() + ", job size = " + jobs.size());
    }

    @Override
    public void executeOnUi(TJob job) {
        CancelableJob cancelableJob = new CancelableJob(new JobWrapper(job), cancelHelper);
        cancelHelper.addJob(job, cancelableJob, true);
        mainHandler.post(cancelableJob);
    }

    @Override
    public void executeOnUiDelayed(TJob job, long delayMillis) {
        CancelableJob cancelableJob = new CancelableJob(new JobWrapper(job), cancelHelper);
        cancelHelper.addJob(job, cancelableJob, true);
        mainHandler.postDelayed(cancelableJob, delayMillis);
    }

    @Override
    public void cancelUi(TJob r) {
        // removeCallbacks only removes posts still waiting on the main handler, so a job already
        // running there is not stopped.
        List<CancelableJob> jobs = cancelHelper.removeJobs(r);
        for (CancelableJob ui : jobs) {
            mainHandler.removeCallbacks(ui);
        }
        Log.e(TAG, "canceling " + r.getName() + ", job size = " + jobs.size());
    }

    @Override
    public void executeOnIdle(TJob job) {
        // Looper.myQueue returns the calling thread's queue, so off the main thread the idle
        // handler is added from a job posted to the main thread. The idle handler itself is not
        // registered with cancelHelper, so neither cancel method reaches it.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Looper.myQueue().addIdleHandler(new TIdleHandler(new JobWrapper(job)));
        } else {
            executeOnUi(new TJob("PostUIIdle") {
                @Override
                public void run() {
                    Looper.myQueue().addIdleHandler(new TIdleHandler(new JobWrapper(job)));
                }
            });
        }
    }

    @Override
    public <V> Future<V> submit(TCallableJob<V> r) {
        return ThreadPoolHandler.submit(new CallableJobWrapper(r));
    }

    static class TIdleHandler implements MessageQueue.IdleHandler {

        private Runnable runnable;

        public TIdleHandler(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public boolean queueIdle() {
            // Returning false makes the MessageQueue drop this handler, so the job runs once, at
            // the first idle moment.
            if (runnable != null) {
                runnable.run();
            }
            //默认返回false
            return false;
        }
    }

}
