/*
 * Stand-in for the outside init scheduler's flow: named jobs with a priority, run by
 * InitScheduler.execute in priority order (lowest first, then in the order added).
 */
package com.alibaba.android.initscheduler;

import java.util.ArrayList;
import java.util.List;

public class InitFlow {
    final String name;
    long timeout;
    final List<Job> jobs = new ArrayList<>();

    static class Job {
        final int priority;
        final String name;
        final IInitJob job;
        final IProcessSelector selector;
        final boolean async;
        final long delay;

        Job(int priority, String name, IInitJob job, IProcessSelector selector, boolean async, long delay) {
            this.priority = priority;
            this.name = name;
            this.job = job;
            this.selector = selector;
            this.async = async;
            this.delay = delay;
        }
    }

    public InitFlow(String name) {
        this.name = name;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void addInitJob(int priority, String name, IInitJob job, IProcessSelector selector, boolean async, long delay) {
        jobs.add(new Job(priority, name, job, selector, async, delay));
    }
}
