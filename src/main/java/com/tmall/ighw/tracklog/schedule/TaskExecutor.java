/*
 * Runs background work on one lazily created three-thread scheduled pool, which every caller
 * shares through a single instance. Callers keep the ScheduledFuture they get back and pass it to
 * the next replace call. That call cancels the old task if it is not done, then schedules the new
 * one, so a holder that always passes its latest future keeps at most one waiting task.
 */
package com.tmall.ighw.tracklog.schedule;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private static ScheduledExecutorService executor;

    private static TaskExecutor instance;

    /**
     * Created on first use, and every thread the factory makes gets the same name.
     */
    private static synchronized ScheduledExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(3, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    return new Thread(runnable, "schedule_task_executor");
                }
            });
        }
        return executor;
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public final ScheduledFuture replaceDelayed(ScheduledFuture current, Runnable task, long delay) {
        if (current != null && !current.isDone()) {
            current.cancel(true);
        }
        return getExecutor().schedule(task, delay, TimeUnit.MILLISECONDS);
    }

    public final ScheduledFuture replaceFixedRate(ScheduledFuture current, Runnable task, long period) {
        if (current != null && !current.isDone()) {
            current.cancel(false);
        }
        // The first run comes 1000 ms after scheduling, then one every period ms.
        return getExecutor().scheduleAtFixedRate(task, 1000, period, TimeUnit.MILLISECONDS);
    }


    public void execute(Runnable runnable) {
        try {
            getExecutor().submit(runnable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
