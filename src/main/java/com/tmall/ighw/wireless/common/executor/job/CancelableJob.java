/*
 * A runnable whose state holds bit flags and which reports to its runner once it has run.
 */
package com.tmall.ighw.wireless.common.executor.job;

public class CancelableJob implements Runnable {
    public static final int CANCELED = 2;
    public static final int HANDLE = 4;
    public static final int SUBMITTED = 1;
    private ICancelableRunner runner;
    public Runnable task;
    /**
     * Holds a combination of the flag bits 1, 2 and 4, and is volatile so flag changes are seen
     * across threads.
     */
    public volatile int state;

    public CancelableJob(Runnable job, ICancelableRunner runner) {
        this.task = job;
        this.runner = runner;
    }

    @Override
    public void run() {
        Runnable task = this.task;
        if (task != null) {
            // onFinished runs on both the normal path and the throwing path, and the throwable is
            // then rethrown.
            try {
                task.run();
            } catch (Throwable e) {
                runner.onFinished(this);
                throw e;
            }
        }
        runner.onFinished(this);
    }

}
