/*
 * Runs posted Runnable and Callable tasks on a shared ThreadPoolExecutor whose sizes, keep-alive
 * and queue capacity come from SDK config, with fixed defaults. New work first fills the core
 * threads, then waits in a bounded deque, and only when that deque is full does the pool grow
 * toward the maximum; past that point the rejection handler takes over. Threads from the factory
 * get sequential names and an uncaught-exception handler. That handler and the rejection policy
 * both feed reportException, which logs and forwards to the adapter's monitor when one is present.
 */
package com.taobao.pha.core.concurrent;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultThreadHandler implements IThreadHandler {

    private static final String                TAG                         = ThreadManager.class.getSimpleName();

    private static final int                   DEFAULT_QUEUE_CAPACITY      = 1024;

    private static final int                   DEFAULT_KEEP_ALIVE_TIME_SECOND = 60;

    private static final int                   DEFAULT_CORE_POOL_SIZE         = 2;

    private static final int                   DEFAULT_MAX_POOL_SIZE          = 8;



    /**
     * Pre-Condition:keepAliveTime>0 and corePoolSize> 0
     * New-Task come--->check if any free thread in core thread pool--true--> run
     * ---false-->check if queue is full--false--> run
     * ---true---> check if Max size of the thread pool --false--> create thread --> run
     * ---true---> process with rejected policy
     */
    private final ThreadPoolExecutor           mExecutorService;

    /**
     * Track the numbers of threads are created
     */
    private final AtomicInteger                mThreadNumber               = new AtomicInteger(0);

    /**
     * Initialize the Thread Pool
     */
    public DefaultThreadHandler() {
        // Each new worker bumps the shared counter before naming itself, so the first thread is
        // "pha-thread-1", the second "pha-thread-2", and so on.
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                mThreadNumber.getAndAdd(1);
                LogUtils.logd(TAG, "Current thread num:" + String.valueOf(mThreadNumber));
                Thread thread = new Thread(r, "pha-thread-" + String.valueOf(mThreadNumber));
                // post uses submit, which keeps task exceptions in the returned Future, so this
                // only reports throwables that still escape the worker, keyed by thread name.
                thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("threadName",t.getName());
                        reportException("uncaught thread exception: "+e.toString(), jsonObject);
                    }
                });
                return thread;
            }
        };
        // Runs on the submitting thread once core threads are busy, the deque is full and the pool
        // is at its maximum; it only reports, so the task itself is not run.
        RejectedExecutionHandler policy = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tag", TAG);
                reportException("reject execution",jsonObject);
            }
        };


        // Each value falls back to its default when the key is unset or not an integer; for
        // example "max_pool_size" = "12" gives 12, while "x12" gives 8.
        int corePoolSize = getIntFromConfig("core_pool_size", DEFAULT_CORE_POOL_SIZE);
        int maximumPoolSize = getIntFromConfig("max_pool_size", DEFAULT_MAX_POOL_SIZE);
        int keepAliveTimeSeconds = getIntFromConfig("keep_alive_time_seconds", DEFAULT_KEEP_ALIVE_TIME_SECOND);

        int queueCapacity = getIntFromConfig("queue_capacity", DEFAULT_QUEUE_CAPACITY);
        // Construction throws IllegalArgumentException if the config leaves core negative, maximum
        // not positive or below core, keep-alive negative, or queue capacity not positive.
        mExecutorService = new ThreadPoolExecutor(corePoolSize,
                maximumPoolSize,
                keepAliveTimeSeconds,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(queueCapacity),
                threadFactory,
                policy);

        try {
            // Lets idle core threads end after the keep-alive as well; this throws when keep-alive
            // is zero, and that is reported rather than failing construction.
            mExecutorService.allowCoreThreadTimeOut(true);
        } catch (Exception e) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tag", TAG);
            reportException(CommonUtils.getErrorMsg(e), jsonObject);
        }
    }

    @Override
    public Future<?> post(Runnable task) {
        return mExecutorService.submit(task);
    }

    @Override
    public <T> Future<T> post(Callable<T> task) {
        return mExecutorService.submit(task);
    }

    private static int getIntFromConfig(String key, int defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        String value = PHASDK.configProvider().getConfig(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        // Unparsable text such as "8.5" is logged and falls through to defaultValue, while a
        // negative number such as "-1" is returned as is.
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            LogUtils.loge(TAG, e.toString());
        }
        return defaultValue;
    }

    private static void reportException(String message, JSONObject extendParams) {
        if (message == null) {
            return;
        }
        LogUtils.loge(TAG, message);

        // A non-null message is always logged; the monitor report is skipped when no adapter or no
        // monitor handler is set.
        if (PHASDK.adapter() == null) {
            return;
        }

        IMonitorHandler monitor = PHASDK.adapter().getMonitorHandler();
        if (monitor == null) {
            return;
        }
        if (extendParams == null) {
            extendParams = new JSONObject();
        }

        monitor.reportAlarmFail("PHA", "alarm", extendParams.toJSONString(), "", message);
    }
}
