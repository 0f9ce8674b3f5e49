/*
 * Holds one pending enqueue of its queue type. Each call cancels the previous timer if it has not
 * run and schedules a new one, so only the latest requested delay takes effect.
 */
package com.tmall.ighw.tracklog.upload;

import com.tmall.ighw.tracklog.schedule.TaskExecutor;

import java.util.concurrent.ScheduledFuture;

public class UploadSchedule {
    private String queueType;
    private ScheduledFuture future;

    public UploadSchedule(String queueType) {
        this.queueType = queueType;
    }

    public void scheduleIn(long delay) {
        future = TaskExecutor.getInstance().replaceDelayed(future, new Runnable() {
            @Override
            public void run() {
                UploadQueueManager.getInstance().enqueue(queueType);
            }
        }, delay);
    }

    /**
     * Behaves exactly like scheduleIn.
     */
    public void scheduleAfter(long delay) {
        future = TaskExecutor.getInstance().replaceDelayed(future, new Runnable() {
            @Override
            public void run() {
                UploadQueueManager.getInstance().enqueue(queueType);
            }
        }, delay);
    }
}
