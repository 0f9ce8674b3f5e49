/*
 * Runs a one-shot initialization flow per action. Jobs are grouped by integer level and run on the
 * shared executor, while UI jobs run on whichever thread calls execute. execute records each
 * action's status in statusMap, so a second call for the same action is refused. executeFlow
 * submits one background task that walks the levels in ascending order, runs the UI jobs at the
 * same time, then waits up to timeout for the background task to finish. Jobs added to a level
 * after the walk has passed it do not run for that action.
 */
package com.taobao.cun.bundle.basic;

import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.taobao.cun.bundle.extension.BundleRuntime;
import com.taobao.cun.bundle.extension.BundleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 初始化流程
 */
public class InitFlow implements IInitJob {
    /**
     * Holds per-action state; actions with no entry read as UNSTART through getStatus.
     */
    protected Map<String, InitStatus> statusMap;
    /**
     * The TreeMap keeps levels sorted ascending, which gives the lowest-first run order. For
     * example, levels 10, 0 and 5 added in that order run as 0, 5, 10.
     */
    protected Map<Integer, JobList> jobListMap;
    /**
     * Copied into each JobList when its level is first created, so setProcessName only affects
     * levels created afterwards. UI jobs read it at run time.
     */
    protected String processName;
    protected String name = "Main Flow";
    // timeout of the flow for per action
    protected int timeout = 2000;
    /**
     * Created lazily by addUIJob; null means the flow has no UI jobs.
     */
    protected List<WrappedInitJob> uiJobList;

    public InitFlow() {
        init();
    }

    public InitFlow(String name) {
        // A null name gets a timestamp suffix so that unnamed flows can be told apart in logs.
        this.name = name == null ? "Main Flow " + System.currentTimeMillis() : name;
        init();
    }

    protected void init() {
        statusMap = new HashMap<String, InitStatus>();
        jobListMap = new TreeMap<Integer, JobList>();
        // Defaults to the current process, so selectors compare against the process the flow runs
        // in unless setProcessName overrides it.
        processName = BundleUtil.getCurrentProcessName();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public InitStatus getStatus(String action) {
        // Null or empty actions and actions never executed both report UNSTART.
        if (!TextUtils.isEmpty(action)) {
            InitStatus status = statusMap.get(action);
            if (status != null) {
                return status;
            }
        }
        return InitStatus.UNSTART;
    }

    public void addUIJob(String name, IInitJob job, IProcessSelector processSelector) {
        if (job == null) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            // A missing name falls back to the job's toString so that log lines still identify it.
            name = "UIJob_" + job.toString();
        }
        if (uiJobList == null) {
            uiJobList = new ArrayList<WrappedInitJob>();
        }

        // UI jobs are wrapped as key jobs with no delay. A delay would not apply anyway, because
        // they run through WrappedInitJob.execute directly rather than through a ParallelTask.
        WrappedInitJob wrappedInitJob = new WrappedInitJob(name, job, processSelector, true, 0);
        uiJobList.add(wrappedInitJob);
    }

    /**
     * level orders the groups, isKeyJob makes the level wait for this job, and delay is a sleep in
     * milliseconds before the job starts on the executor. A null job is ignored.
     */
    public void addInitJob(int level, String name, IInitJob job, IProcessSelector processSelector,
                           boolean isKeyJob, long delay) {
        if (job == null) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            name = "Job_" + job.toString();
        }
        JobList jobList = jobListMap.get(level);
        if (jobList == null) {
            // The first job at a level creates that level's JobList with the current processName.
            jobList = new JobList(level, processName);
            jobListMap.put(level, jobList);
        }
        WrappedInitJob wrappedInitJob = new WrappedInitJob(name, job, processSelector, isKeyJob, delay);
        jobList.addInitJob(wrappedInitJob);
    }

    public void setJobListTimeout(int level, int timeout) {
        // Only affects levels that already hold a job, so it must be called after addInitJob for
        // that level; otherwise it is silently dropped.
        JobList list = jobListMap.get(level);
        if (list != null) {
            list.setTimeout(timeout);
        }
    }

    /**
     * 执行初始化流程，每个action只执行一次
     */
    @Override
    public synchronized void execute(String action) {
        // Because execute is synchronized, concurrent calls queue up. Status leaves UNSTART before
        // the flow runs, so a later call for the same action logs and returns; for example, a
        // second execute("boot") sees INITED and does nothing.
        InitStatus initStatus = getStatus(action);
        if (initStatus != InitStatus.UNSTART) {
            BundleRuntime.log(BundlePlatform.INIT_MODULE,
                    "Cannot execute init process for action: " + action + ", current status: "
                            + initStatus.toString());
            return;
        }
        if (canHandleAction(action)) {
            statusMap.put(action, InitStatus.INITING);
            executeFlow(action);
            // Set once executeFlow returns, which can happen before the background jobs finish if
            // the timeout expired.
            statusMap.put(action, InitStatus.INITED);
        } else {
            // Recording NONE for a declined action also blocks any later attempt for it, since
            // only UNSTART may run.
            statusMap.put(action, InitStatus.NONE);
        }
    }

    /**
     * UI Job must be executed on the main thread.
     */
    @MainThread
    protected void executeFlow(final String action) {
        BundleRuntime.log(BundlePlatform.INIT_MODULE, processName + " *********** Start init flow: "
                + this.name + " ***********");
        long start = System.currentTimeMillis();
        // Levels run one after another inside this single task, and each startWork returns only
        // after its key jobs finish or its own timeout passes.
        Callable<Boolean> task = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Iterator<Integer> iterator = jobListMap.keySet().iterator();
                while (iterator.hasNext()) {
                    Integer level = iterator.next();
                    JobList jobList = jobListMap.get(level);
                    if (jobList != null) {
                        jobList.startWork(action);
                    }
                }
                return true;
            }
        };
        // Takes the executor from BundlePlatform, so BundlePlatform.init must have run before any
        // flow executes.
        final Future<Boolean> future = BundlePlatform.getBundleContext().getExecutorService().submit(task);

        // Start running ui jobs in the same way in UI thread.
        if (uiJobList != null && !uiJobList.isEmpty()) {
            String threadName = Thread.currentThread().getName();
            long uiJobStart = System.currentTimeMillis();
            for (WrappedInitJob item : uiJobList) {
                if (item != null && item.isSelectedProcess(processName)) {
                    long start2 = System.currentTimeMillis();
                    item.execute(action);
                    BundleRuntime.log(BundlePlatform.INIT_MODULE, processName + "#" + threadName
                            + " --- UI Job finish, job:  " + item.getName() + ", time cost(ms): "
                            + (System.currentTimeMillis() - start2));
                }
            }
            BundleRuntime.log(BundlePlatform.INIT_MODULE,
                    processName + "#" + threadName
                            + " <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< Finish UI job list, time cost(ms): "
                            + (System.currentTimeMillis() - uiJobStart));
        }

        try {
            // Waits at most timeout ms (2000 by default). The task is not cancelled, so levels
            // keep running after a timeout, and any exception raised here is logged as a timeout.
            future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            BundleRuntime.log(BundlePlatform.INIT_MODULE,
                    "Warning: Timeout when executing flow: " + this.name + "!!!!!");
        }
        BundleRuntime.log(BundlePlatform.INIT_MODULE,
                processName + " ********* Finish init flow: " + this.name + ", time cost(ms): "
                        + (System.currentTimeMillis() - start) + " *********");
    }

    /**
     * Hook for subclasses; this class accepts every action.
     */
    protected boolean canHandleAction(String action) {
        return true;
    }
}
