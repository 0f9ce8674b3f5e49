/*
 * Creates named executors and keeps each one in a static registry, so a later request with the
 * same name returns the existing executor instead of a new one. Every executor created here
 * overrides shutdown and shutdownNow to drop itself from the registry, after which the same name
 * builds a fresh pool. Threads come from DefaultThreadFactory, which labels them with the pool
 * name and counters and resets their daemon and priority settings. An empty name skips
 * registration, so each such call creates an unshared pool.
 */
package com.tmall.ighw.common.utility;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolFactory {
    private static final String LOG_TAG = "ThreadPoolFactory";

    /**
     * A plain HashMap, guarded by synchronizing on the map itself in every access.
     */
    private static final Map<String, ExecutorService> POOLS = new HashMap<>();

    private static ExecutorService getPool(String poolName) {
        if (TextUtils.isEmpty(poolName)) {
            return null;
        }
        synchronized (POOLS) {
            return POOLS.get(poolName);
        }
    }

    private static void removePool(ExecutorService pool, String poolName) {
        if (TextUtils.isEmpty(poolName)) {
            return;
        }
        synchronized (POOLS) {
            // The identity check stops a shut-down pool from removing a different pool that has
            // since been registered under the same name.
            if (POOLS.get(poolName) == pool) {
                POOLS.remove(poolName);
            }
        }
    }

    private static void registerPool(ExecutorService pool, String poolName) {
        if (TextUtils.isEmpty(poolName)) {
            return;
        }
        synchronized (POOLS) {
            ExecutorService oldPool = POOLS.get(poolName);
            // A second pool under an already registered name replaces the first in the map and
            // logs the error with a stack trace. The first pool keeps running but can no longer be
            // reached by name.
            if (oldPool != pool && oldPool != null) {
                Log.e(LOG_TAG, String.format("duplicated thread pool [%s], please fix!", poolName), new RuntimeException());
            }
            POOLS.put(poolName, pool);
        }
    }

    /**
     * An already registered pool is returned as it is, even if its sizes or keep-alive time differ
     * from these arguments.
     */
    public static ExecutorService newThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, @NonNull TimeUnit timeUnit, @NonNull final String poolName) {
        ExecutorService pool = getPool(poolName);
        if (pool == null) {
            // With a bounded maximum, the work queue is an unbounded LinkedBlockingQueue, which
            // ThreadPoolExecutor never sees as full, so the pool never grows past corePoolSize.
            // With Integer.MAX_VALUE, each task is handed over through a SynchronousQueue, so a
            // new thread starts whenever none is idle.
            pool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, (BlockingQueue<Runnable>) (maximumPoolSize < Integer.MAX_VALUE ? new LinkedBlockingQueue<Runnable>() : new SynchronousQueue<Runnable>()), new DefaultThreadFactory(poolName)) {
                @Override
                public void shutdown() {
                    super.shutdown();
                    removePool(this, poolName);
                }

                @Override
                public List<Runnable> shutdownNow() {
                    List<Runnable> unExecutedTaskList = super.shutdownNow();
                    removePool(this, poolName);
                    return unExecutedTaskList;
                }
            };
            registerPool(pool, poolName);
        }
        return pool;
    }

    public static ExecutorService newFixedThreadPool(int threadNum, @NonNull String poolName) {
        return newThreadPool(threadNum, threadNum, 0L, TimeUnit.MILLISECONDS, poolName);
    }

    public static ExecutorService newCachedThreadPool(@NonNull String poolName) {
        return newThreadPool(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, poolName);
    }

    public static ExecutorService newSingleThreadPool(String poolName) {
        return newThreadPool(1, 1, 0L, TimeUnit.MILLISECONDS, poolName);
    }

    public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize, @NonNull final String poolName) {
        ExecutorService pool = getPool(poolName);
        // A registered pool that is not a ScheduledExecutorService is replaced, and registerPool
        // logs the duplicate-name error. The cast below holds because every scheduled pool in the
        // registry is created by this method.
        if (!(pool instanceof ScheduledExecutorService)) {
            pool = new ScheduledThreadPoolExecutor(corePoolSize, new DefaultThreadFactory(poolName)) {
                @Override
                public void shutdown() {
                    super.shutdown();
                    removePool(this, poolName);
                }

                @Override
                public List<Runnable> shutdownNow() {
                    List<Runnable> unExecutedTaskList = super.shutdownNow();
                    removePool(this, poolName);
                    return unExecutedTaskList;
                }
            };
            registerPool(pool, poolName);
        }
        return (ScheduledThreadPoolExecutor) pool;
    }

    static class DefaultThreadFactory implements ThreadFactory {
        /**
         * The counter is shared across all factories, so two pools with the same name still get
         * different thread-name prefixes.
         */
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        private DefaultThreadFactory(String poolName) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();

            if (TextUtils.isEmpty(poolName)) {
                Log.e(LOG_TAG, "thread pool name is empty, please fix!", new RuntimeException());
            }
            // Example: the first factory built for "io" names its threads "io-1-thread-1",
            // "io-1-thread-2", and so on.
            namePrefix = poolName + "-" +
                    POOL_NUMBER.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 lets the platform choose its default.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // New threads inherit daemon status and priority from the thread that creates them, so
            // both are reset here to keep pool threads non-daemon at normal priority.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

}
