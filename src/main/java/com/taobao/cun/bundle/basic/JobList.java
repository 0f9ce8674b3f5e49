/*
 * Holds the init jobs of one level and runs them on the shared executor for a given action.
 * startWork filters jobs by process and submits non-key jobs without waiting. It then submits the
 * key jobs with a shared CountDownLatch and blocks until all of them count down or the timeout
 * passes. Each job runs inside a ParallelTask, which applies the job's delay, runs it, and counts
 * down when the job belongs to the latch.
 */
package com.taobao.cun.bundle.basic;

import com.taobao.cun.bundle.extension.BundleRuntime;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 每个流程中可以设置多个等级（或者称为队列）的job，运行顺序为从低到高
 */
public class JobList {
    /**
     * Milliseconds that startWork waits for key jobs: 5000 unless setTimeout changes it.
     */
    protected static final long DEFAULT_TIMEOUT = 5 * 1000;
    protected long timeout = DEFAULT_TIMEOUT;
    /**
     * Jobs are kept in insertion order, which is also the order they are submitted in.
     */
    protected Vector<WrappedInitJob> jobList = new Vector<WrappedInitJob>();
    /**
     * Compared against each job's selector; fixed when InitFlow creates the level.
     */
    protected String processName;
    protected int level;

    public JobList(int level, String processName) {
        this.processName = processName;
        this.level = level;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void addInitJob(WrappedInitJob job) {
        jobList.add(job);
    }

    public void startWork(String action) {
        String threadName = Thread.currentThread().getName();
        BundleRuntime.log(BundlePlatform.INIT_MODULE, processName + "#" + threadName
                + " >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> [Start job list: " + level + "]");

        long start = System.currentTimeMillis();
        // Key jobs are collected first so that the latch can be sized to their exact count.
        Vector<WrappedInitJob> keyJobList = new Vector<WrappedInitJob>();
        ExecutorService es = BundlePlatform.getBundleContext().getExecutorService();
        Iterator<WrappedInitJob> iterator = jobList.iterator();
        while (iterator.hasNext()) {
            WrappedInitJob item = iterator.next();
            // Jobs whose selector rejects this process are skipped entirely and count as neither
            // key nor non-key.
            if (!item.isSelectedProcess(processName)) {
                continue;
            }
            if (item.isKeyJob()) {
                keyJobList.add(item);
            } else {
                // Non-key jobs are fire-and-forget: startWork never waits for them, so the next
                // level may start while they are still running.
                es.submit(new ParallelTask(item, action));
            }
        }

        // With no selected key jobs, the level finishes right after submitting its other jobs.
        if (keyJobList.size() > 0) {
            // Example: two key jobs give a latch of 2. If one finishes and the other is still
            // running after 5000 ms, await returns false, a warning is logged, and startWork
            // returns while that job continues.
            CountDownLatch counter = new CountDownLatch(keyJobList.size());
            Iterator<WrappedInitJob> iterator2 = keyJobList.iterator();
            while (iterator2.hasNext()) {
                WrappedInitJob item = iterator2.next();
                es.submit(new ParallelTask(item, counter, action));
            }
            try {
                boolean successful = counter.await(timeout, TimeUnit.MILLISECONDS);
                if (!successful) {
                    BundleRuntime.log(BundlePlatform.INIT_MODULE,
                            "Warning: Timeout when executing job list: " + level + "!!!!!");
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early; the key jobs keep running and the next level
                // proceeds.
                BundleRuntime.log(BundlePlatform.INIT_MODULE,
                        "Warning: Interrupted when executing job list: " + level + "!!!!!");
            }
        }
        BundleRuntime
                .log(
                        BundlePlatform.INIT_MODULE,
                        processName
                                + "#"
                                + threadName
                                + " <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< [Finish job list: " + level
                                + "] time cost(ms): " + (System.currentTimeMillis() - start));
    }

    /**
     * Inner class so that its logs can use the enclosing level and processName. counter stays null
     * for non-key jobs.
     */
    class ParallelTask implements Runnable {
        private final WrappedInitJob job;
        private CountDownLatch counter;
        private final String action;

        public ParallelTask(WrappedInitJob job, String action) {
            this.job = job;
            this.action = action;
        }

        /**
         * Used for key jobs; the latch is shared by all key jobs of one startWork call.
         */
        public ParallelTask(WrappedInitJob job, CountDownLatch counter, String action) {
            this.job = job;
            this.counter = counter;
            this.action = action;
        }

        @Override
        public void run() {
            String threadName = Thread.currentThread().getName();
            // The delay may be less than 0 to indicate do not wait.
            if (this.job.getDelay() > 0) {
                BundleRuntime.d(BundlePlatform.INIT_MODULE, processName + "#" + threadName + "---"
                        + "Job list " + level + ", job: " + job.getName() + " sleep " + job.getDelay()
                        + "ms before executing.");
                try {
                    // An interrupted sleep is ignored and the job still runs, only earlier than
                    // planned.
                    Thread.sleep(this.job.getDelay());
                } catch (InterruptedException e) {
                }
            }
            long start = System.currentTimeMillis();
            BundleRuntime.log(BundlePlatform.INIT_MODULE,
                    new StringBuilder().append(processName).append("#").append(threadName).append("---")
                            .append("Job list ").append(level).append(", start ")
                            .append(counter != null ? "blocking" : "").append(" job: ").append(job.getName())
                            .toString());
            job.execute(action);
            if (counter != null) {
                // Counts down after the job returns, and releases startWork once every key job of
                // the level has done so.
                counter.countDown();
            }
            BundleRuntime.log(BundlePlatform.INIT_MODULE,
                    new StringBuilder().append(processName).append("#").append(threadName).append("---")
                            .append("Job list ").append(level).append(", finish ")
                            .append(counter != null ? "blocking" : "").append(" job: ").append(job.getName())
                            .append(", time cost(ms): ").append(System.currentTimeMillis() - start).toString());
        }
    }
}
