/*
 * Builds and starts one init flow from discovered tasks. The first init creates the singleton,
 * which asks TaskLoader for Runnables. Each @Task-annotated Runnable becomes an InitScheduler job
 * with its priority, process filter, async flag and delay. The flow is then registered under TAG
 * and executed.
 */
package com.tmall.ighw.wireless.task.gen2;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.initscheduler.IInitJob;
import com.alibaba.android.initscheduler.IProcessSelector;
import com.alibaba.android.initscheduler.InitFlow;
import com.alibaba.android.initscheduler.InitScheduler;
import com.tmall.ighw.wireless.task.annotations.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class TaskExecutor {
    private static final String TAG = "Bundle_Task_Executor";

    private static volatile TaskExecutor instance;
    /**
     * Double-checked locking on a volatile field, so registerFlow runs at most once per process.
     * The instance is set even when no tasks are found, so later calls do not retry.
     */
    public static void init() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                    instance.registerFlow();
                }
            }
        }
    }

    private TaskExecutor() {}

    private void registerFlow() {
        List<Runnable> taskList = new ArrayList<>();

        Context context = ServiceProxyFactory.getProxy().getApplicationContext();
        TaskLoader taskLoader = TaskLoader.getInstance(context);
        taskLoader.addTasks(taskList);

        if (taskList.isEmpty()) {
            return;
        }

        Map<String, InitFlow> initFlowMap = new HashMap<>();
        InitFlow initFlow = new InitFlow(TAG);
        initFlow.setTimeout(20 * 1000);
        for (Runnable task : taskList) {
            addTaskJob(initFlow, task);
        }
        initFlowMap.put(TAG, initFlow);

        InitScheduler.registerInitFlow(initFlowMap);
        InitScheduler.execute(TAG);
    }

    private void addTaskJob(InitFlow initFlow, final Runnable runnable) {
        // A Runnable whose class lacks @Task is dropped here without any log and never runs.
        Task annotation = runnable.getClass().getAnnotation(Task.class);

        if (annotation == null) {
            return;
        }

        initFlow.addInitJob(annotation.priority(), annotation.jobName(), new IInitJob() {
            @Override
            public void execute(String processName) {
                runnable.run();
            }
        }, new IProcessSelector() {
            @Override
            public boolean isSelectedProcess(String processName) {
                // Pattern.matches needs the whole process name to match: ".*:push" selects
                // "com.app:push" but not "com.app".
                return TextUtils.isEmpty(annotation.processPattern())
                        || Pattern.matches(annotation.processPattern(), processName);
            }
        }, annotation.async(), annotation.delay());
    }
}
