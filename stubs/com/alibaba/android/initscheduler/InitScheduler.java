/*
 * Stand-in for the outside init scheduler: keeps the registered flows and runs one by name in
 * this process. Jobs the selector refuses are skipped; synchronous jobs run on the caller's
 * thread, asynchronous or delayed ones on a background thread after their delay.
 */
package com.alibaba.android.initscheduler;

import android.app.Application;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class InitScheduler {
    private static final Map<String, InitFlow> flows = new HashMap<>();
    private static ScheduledExecutorService background;

    public static synchronized void registerInitFlow(Map<String, InitFlow> initFlows) {
        flows.putAll(initFlows);
    }

    public static void execute(String flowName) {
        InitFlow flow;
        synchronized (InitScheduler.class) {
            flow = flows.get(flowName);
            if (flow != null && background == null) {
                background = Executors.newSingleThreadScheduledExecutor();
            }
        }
        if (flow == null) {
            return;
        }
        final String processName = Application.getProcessName();
        List<InitFlow.Job> jobs = new ArrayList<>(flow.jobs);
        Collections.sort(jobs, (a, b) -> Integer.compare(a.priority, b.priority));
        for (final InitFlow.Job job : jobs) {
            if (job.selector != null && !job.selector.isSelectedProcess(processName)) {
                continue;
            }
            if (job.async || job.delay > 0) {
                background.schedule(() -> job.job.execute(processName), job.delay, TimeUnit.MILLISECONDS);
            } else {
                job.job.execute(processName);
            }
        }
    }
}
