/*
 * Watches pool tasks for long waits in the queue. When enabled, wrap returns a RunnableWrapper
 * that records its queue time in this guardian's pending set, and the first wrap starts polling.
 * run then reposts itself on a shared guard thread every interval until the pending set empties or
 * a task has waited past the timeout. A detected block stops polling for good, makes wrap return
 * tasks unwrapped, optionally reports the creation stacks of tasks still running, and fires the
 * block listener once. Settings come from remoteConfig when both it and reportReceiver are set,
 * otherwise from the local config or the built-in defaults.
 */
package com.tmall.ighw.wireless.common.executor.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.tmall.ighw.wireless.common.executor.job.TJob;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * 线程池任务卡顿巡检
 */
public final class ThreadPoolExecutorGuardian extends TJob {
    public interface IReportReceiver {
        void onBlockReport(long cost, String servers, String trace);
    }


    public static class GuardConfig {
        long loadedTime;
        public boolean enabled;
        public boolean dumpTrace;
        public int degradeDeep; //降级层数
        public long blockTimeout;//超过该时长认为卡顿
        public long guardInterval;//巡检间隔

        /**
         * A null object yields null, and missing keys take the defaults. For example,
         * {"isGuardEnabled":true} gives enabled, no trace dump, degradeDeep 5, blockTimeout 4000
         * and guardInterval 2500, stamped with the load time that isEnabled checks against the
         * ten-minute TTL.
         */
        public static GuardConfig parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            GuardConfig config = new GuardConfig();

            config.loadedTime = System.currentTimeMillis();
            config.enabled = json.optBoolean("isGuardEnabled", false);
            config.dumpTrace = json.optBoolean("isDumpTraceEnabled", false);
            config.degradeDeep = json.optInt("degradeDeep", DEFAULT_DEGRADE_DEEP);
            config.blockTimeout = json.optLong("blockTimeout", DEFAULT_TIMEOUT);
            config.guardInterval = json.optLong("guardInteval", DEFAULT_INTERVAL);

            return config;
        }
    }

    public static IReportReceiver reportReceiver = null;
    public static GuardConfig remoteConfig = null;


    /**
     * RunnableWrapper.run updates these only while hasRemoteConfig holds; reportCount grows once
     * for each block report sent.
     */
    public static AtomicInteger executedCount = new AtomicInteger(0);
    public static AtomicInteger reportCount = new AtomicInteger(0);
    public static AtomicLong totalQueueTime = new AtomicLong(0);
    public static AtomicLong totalRunTime = new AtomicLong(0);

    private static final String TASK_BLOCK = "taskBlock";
    private static final String CONFIG_FILE = "tmall_framework_config";
    private static final String CONFIG_NAME = "ThreadPoolConfig";
    private static final String GUARDIAN_NAME = "threadPoolGuardian";
    private static final String ANR_TASK_NAME = "taskanr";

    //默认配置信息
    private static final long BLOCK_CONFIG_TTL_MS = 1000 * 60 * 10; // 配置10分钟过期
    private static final long DEFAULT_INTERVAL = 2500;
    private static final long DEFAULT_TIMEOUT = 4000;
    private static final int DEFAULT_DEGRADE_DEEP = 5;

    //巡检专用的Looper
    private static HandlerThread guardThread;
    private static Handler guardHandler;

    private static GuardConfig config;

    /**
     * Static, so tasks running under every guardian are listed together, while pendingWrappers
     * below belongs to one guardian.
     */
    private static final HashSet<RunnableWrapper> runningWrappers = new HashSet<>();

    //空任务，仅作占位
    private static final Runnable placeholderTask = new Runnable() {
        @Override
        public void run() {
        }
    };


    private final HashSet<RunnableWrapper> pendingWrappers = new HashSet<>();

    private boolean watching = false;//是否正在巡检
    private boolean blocked = false;

    private IBlockListener blockListener;//卡顿时回调一次


    public ThreadPoolExecutorGuardian(IBlockListener listener) {
        super("ThreadPoolExecutorGuardianJob");
        this.blockListener = listener;
        // The guard thread and handler are static and created by the first guardian; later
        // instances reuse them.
        if (guardThread == null) {
            guardThread = new HandlerThread("threadPoolGuardThread");
            guardThread.start();
            guardHandler = new Handler(guardThread.getLooper());
        }
    }


    @Override
    public void run() {
        if (!watching) {
            return;
        }
        synchronized (pendingWrappers) {
            if (pendingWrappers.isEmpty()) {
                // An empty pending set ends polling, and the next wrap call restarts it.
                watching = false;
                return;
            }
            // Detection lags behind the timeout. With a 2500 ms interval and a 4000 ms timeout, a
            // task queued at 0 and never started is checked at 2500 ms (not over 4000) and flagged
            // at 5000 ms.
            long current = System.currentTimeMillis();
            for (RunnableWrapper runnableWrapper : pendingWrappers) {
                if (current - runnableWrapper.queueTime > getTimeout()) {
                    watching = false;
                    blocked = true;
                    pendingWrappers.clear();
                    break;
                }
            }
        }
        if (blocked) {
            handleBlock();
        } else if (guardHandler != null) {
            guardHandler.postDelayed(this, getInterval());
        }
    }


    public Runnable wrap(Runnable runnable) {//开启巡检时包装任务，否则原样返回
        if (!isEnabled()) {
            return runnable;
        }

        // Once blocked, this guardian never wraps again, so no further queue times are tracked.
        if (blocked) {
            return runnable;
        }

        if (!watching) {
            watching = true;
            if (guardHandler != null) {
                guardHandler.postDelayed(this, getInterval());
            }
        }

        return new RunnableWrapper(runnable);
    }

    /**
     * 记录降级原因
     */
    public static void reportDegrade() {
        log(TASK_BLOCK, "meet max degrade");
    }


    /**
     * 得到降级层数
     * @return int
     */
    public static int getDegradeDeep() {
        // Remote settings win only when a report receiver is also set. Otherwise the local config
        // is used, or DEFAULT_DEGRADE_DEEP when it is null; getInterval and getTimeout follow the
        // same order.
        if (hasRemoteConfig()) {
            return remoteConfig.degradeDeep;
        } else {
            return (config == null ? DEFAULT_DEGRADE_DEEP : config.degradeDeep);
        }
    }


    /**
     * 巡检间隔
     * @return long
     */
    private static long getInterval() {
        if (hasRemoteConfig()) {
            return remoteConfig.guardInterval;
        }
        if (config == null) {
            return DEFAULT_INTERVAL;
        }
        return config.guardInterval;
    }


    /**
     * 卡顿阈值，超过阈值认为卡顿
     */
    private static long getTimeout() {
        if (hasRemoteConfig()) {
            return remoteConfig.blockTimeout;
        }
        if (config == null) {
            return DEFAULT_TIMEOUT;
        }
        return config.blockTimeout;
    }


    private static boolean isEnabled() {
        if (hasRemoteConfig()) {
            return remoteConfig.enabled;
        }

        // Without remote settings, a missing local config, or one loaded more than ten minutes
        // ago, queues placeholderTask on the guard thread. Any queued copy is removed first, so at
        // most one waits. The result still comes from the current local config and is false when
        // that config is null.
        if (config == null) {
            guardHandler.removeCallbacks(placeholderTask);
            guardHandler.post(placeholderTask);
        } else {
            long now = System.currentTimeMillis();
            long elapsed = now - config.loadedTime;
            if (elapsed > BLOCK_CONFIG_TTL_MS) {
                guardHandler.removeCallbacks(placeholderTask);
                guardHandler.post(placeholderTask);
            }
        }

        return config != null && config.enabled;
    }


    /**
     * 是否记录任务创建时的调用栈
     */
    private static boolean isDumpTraceEnabled() {
        if (hasRemoteConfig()) {
            return remoteConfig.dumpTrace;
        }

        return config != null && config.dumpTrace;
    }


    private static boolean hasRemoteConfig() {
        return remoteConfig != null && reportReceiver != null;
    }


    private void handleBlock() {
        if (blockListener == null && !hasRemoteConfig()) {
            return;
        }
        // The trace lists each task still running with its elapsed milliseconds and its creation
        // stack, and it is sent only under remote config. The listener below is called either way
        // and then cleared, so it fires once per guardian.
        if (isDumpTraceEnabled()) {
            StringBuilder builder = new StringBuilder();
            long cost = 0;
            long now = System.currentTimeMillis();
            synchronized (runningWrappers) {
                for (RunnableWrapper rw : runningWrappers) {
                    cost = (now - rw.startTime);//已执行时间
                    builder.append("Execute time:" + cost);
                    builder.append("\n");
                    builder.append(rw.getCreationStack());
                    builder.append("\n");
                }
            }
            if (hasRemoteConfig()) {
                reportCount.getAndIncrement();
                reportReceiver.onBlockReport(cost, null, builder.toString());
            }
        }

        if (blockListener != null) {
            blockListener.onBlock();
            blockListener = null;
        }

    }


    /**
     * 跳过前三帧，输出其余调用栈；栈深不超过4时返回空串
     */
    public static String formatStackTrace(final Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        StackTraceElement[] steArray = throwable.getStackTrace();
        // Frames 0 to 2 are skipped. For a wrapper made through wrap, these are the
        // RunnableWrapper constructor, wrap and wrap's caller. A 6-frame trace gives three lines
        // (frames 3 to 5), while a 4-frame trace gives an empty string.
        if (steArray == null || steArray.length <= 4) {
            return builder.toString();
        }

        int i = 0;
        for (StackTraceElement ste : steArray) {
            if (i++ < 3) {
                continue;
            }
            builder.append(ste.getClassName());
            builder.append(".");
            builder.append(ste.getMethodName());
            builder.append(" line:");
            builder.append(ste.getLineNumber());
            builder.append("\n");
        }

        return builder.toString();
    }


    /**
     * An inner class, so each wrapper registers in its own guardian's pending set. It moves from
     * that set to the shared running set when a thread starts it.
     */
    final class RunnableWrapper implements Runnable {
        private final Runnable delegate;//真正的runnable
        private Throwable creationStack;

        public long queueTime;
        public long startTime;


        public RunnableWrapper(Runnable delegate) {
            // The Throwable is created only when trace dumping is on; otherwise creationStack
            // stays null and getCreationStack returns an empty string.
            if (isDumpTraceEnabled()) {
                creationStack = new Throwable();
            }
            this.delegate = delegate;
            queueTime = System.currentTimeMillis();
            synchronized (pendingWrappers) {
                pendingWrappers.add(this);
            }
        }

        @Override
        public void run() {
            synchronized (pendingWrappers) {
                pendingWrappers.remove(this);
            }
            synchronized (runningWrappers) {
                runningWrappers.add(this);
            }
            startTime = System.currentTimeMillis();
            delegate.run();
            // For example, a task queued at 1000, started at 1300 and done at 1800 adds 500 to
            // totalRunTime and 300 to totalQueueTime.
            if (hasRemoteConfig()) {
                executedCount.getAndIncrement();
                totalRunTime.getAndAdd((System.currentTimeMillis() - startTime));
                totalQueueTime.getAndAdd((startTime - queueTime));
            }
            synchronized (runningWrappers) {
                runningWrappers.remove(this);
            }
        }


        public String getCreationStack() {
            return ThreadPoolExecutorGuardian.formatStackTrace(creationStack);
        }

    }


    //============ 外面使用的接口 =============

    public interface IBlockListener {
        void onBlock();
    }


    //=============卡顿工具==================


    public static final void log(String type, Object... msgs) {
        // For example, log("taskBlock", "meet max degrade") writes taskBlock:{meet max degrade} at
        // debug level under the tag guard.
        StringBuilder st = new StringBuilder(type + ":");
        for (Object o : msgs) {
            st.append("{" + o + "}");
        }
        Log.d("guard", st.toString());
    }


}
