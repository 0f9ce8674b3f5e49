/*
 * Wraps an init job with its name, process selector, key-job flag and start delay. InitFlow and
 * JobList use this data to decide whether, where and when the job runs.
 */
package com.taobao.cun.bundle.basic;

import com.taobao.cun.bundle.extension.BundleRuntime;

/**
 * 设置Job的执行条件
 */
public class WrappedInitJob {
    protected IInitJob job;
    protected IProcessSelector selector;
    protected boolean isKeyJob;
    protected long delay;
    protected String name;

    public String getName() {
        return name;
    }

    public boolean isKeyJob() {
        return isKeyJob;
    }

    public long getDelay() {
        return delay;
    }

    public boolean isSelectedProcess(String processName) {
        // A null selector means the job runs in every process.
        if (selector != null) {
            return selector.isSelectedProcess(processName);
        } else {
            return true;
        }
    }

    public WrappedInitJob(String name, IInitJob job, IProcessSelector selector, boolean isKeyJob,
                          long delay) {
        this.name = name;
        this.job = job;
        this.selector = selector;
        this.isKeyJob = isKeyJob;
        this.delay = delay;
    }

    public void execute(String action) {
        // Only a RuntimeException can escape here, since IInitJob.execute declares no checked
        // exceptions. It is logged with the job name and then passed to
        // BundleRuntime.throwException.
        try {
            job.execute(action);
        } catch (RuntimeException e) {
            // A failing bundle is logged and the others go on: a key job still counts down.
            BundleRuntime.log(BundlePlatform.INIT_MODULE, "Failed job: " + name, e);
            BundleRuntime.throwException(e);
        }
    }
}
