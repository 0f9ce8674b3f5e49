/*
 * Runs posted tasks on a ThreadPoolExecutor built on a SynchronousQueue, so a task never waits in
 * a buffer: it goes to an idle worker or to a new thread, up to the maximum pool size. When
 * neither is possible, the rejection policy blocks the submitter for up to mEnqueueTimeoutSecond
 * seconds waiting for a worker to take the task. If none does, it starts a standalone thread from
 * the same factory, and as a last step it falls back to DiscardOldestPolicy. One instance is built
 * lazily through a holder class, and updateThreadPoolConfig re-reads the SDK config to resize the
 * live pool.
 */
package com.taobao.pha.core.concurrent;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.MonitorController;
import com.taobao.pha.core.utils.LogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ElegantThreadHandler implements IThreadHandler {

    private static final int                   DEFAULT_MAX_POOL_SIZE;

    private static final int                   DEFAULT_CORE_POOL_SIZE = 0;

    private static final int                   DEFAULT_KEEP_ALIVE_TIME_SECOND = 3;

    private static final int                   DEFAULT_ENQUEUE_TIMEOUT_SECOND = 5;

    private static final String                TAG                    = ElegantThreadHandler.class.getSimpleName();

    static {
        int poolSize = 8;//default value
        try {
            poolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
        } catch (Exception e) {
            LogUtils.loge(TAG, e.getMessage());
        }
        DEFAULT_MAX_POOL_SIZE = poolSize;
        LogUtils.loge(TAG,"DEFAULT_MAX_POOL_SIZE is "+ DEFAULT_MAX_POOL_SIZE);
    }

    private static final String                NORMAL_THREAD_NAME_PREFIX = "pha-thread-";

    /**
     * Track the numbers of threads are created
     */
    private final AtomicInteger                mThreadNumber = new AtomicInteger(0);

    /**
     * Starts at 5 seconds because only updateThreadPoolConfig reads "enqueue_timeout_second"; the
     * rejection policy reads this field on every rejection, so a new value applies to later
     * rejections.
     */
    private int                                mEnqueueTimeoutSecond = DEFAULT_ENQUEUE_TIMEOUT_SECOND;

    /**
     * Tasks are handed directly to a worker thread; when none can take one,
     * the rejected policy waits for a free worker, then falls back to a new thread.
     */
    private final ThreadPoolExecutor           mExecutorService;


    private ElegantThreadHandler() {
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                mThreadNumber.getAndAdd(1);
                LogUtils.logd(TAG, "Current thread num:" + String.valueOf(mThreadNumber));
                Thread thread = new Thread(r, NORMAL_THREAD_NAME_PREFIX + String.valueOf(mThreadNumber));
                thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("threadName", t.getName());
                        MonitorController.reportFail("threadHandler", jsonObject, "", "uncaught thread exception: " + e.toString());
                    }
                });
                return thread;
            }
        };

        final ThreadFactory tf = threadFactory;
        RejectedExecutionHandler policy = new RejectedExecutionHandler() {
            private final RejectedExecutionHandler discardOldestPolicy = new ThreadPoolExecutor.DiscardOldestPolicy();

            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                boolean offerSuccess;
                try {
                    // An offer to a SynchronousQueue succeeds only if a worker starts waiting for
                    // work within the timeout, so the caller of post can block for that many
                    // seconds; an interrupt counts as failure.
                    offerSuccess = executor.getQueue()
                            .offer(r, mEnqueueTimeoutSecond, TimeUnit.SECONDS);
                } catch (Exception e) {
                    LogUtils.loge(TAG, e.getMessage());
                    offerSuccess = false;
                }
                if (!offerSuccess) {
                    JSONObject jsonObject = new JSONObject();
                    MonitorController.reportFail("threadHandler", jsonObject, "", "failed to enqueue task");
                    try {
                        // This thread runs outside the pool, so it does not count against the
                        // maximum and exits once the task finishes.
                        Thread t = tf.newThread(r);
                        t.start();
                    } catch (Exception e) {
                        MonitorController.reportFail("threadHandler", jsonObject, "", "failed to create thread to run task");
                        // Unless the executor is shut down, DiscardOldestPolicy polls the queue
                        // head and calls execute(r) again, which can lead back into this handler.
                        discardOldestPolicy.rejectedExecution(r, executor);
                    }
                }
            }
        };

        int maximumPoolSize = getIntFromConfig("max_pool_size", DEFAULT_MAX_POOL_SIZE);
        int keepAliveTimeSeconds = getIntFromConfig("keep_alive_time_seconds", DEFAULT_KEEP_ALIVE_TIME_SECOND);
        // Core defaults to 0, so every worker is dropped once it has been idle past the 3-second
        // keep-alive.
        int corePoolSize = getIntFromConfig("core_pool_size", DEFAULT_CORE_POOL_SIZE);
        mExecutorService = new ThreadPoolExecutor(corePoolSize,
                maximumPoolSize,
                keepAliveTimeSeconds,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                threadFactory,
                policy);

        try {
            // release core thread, this might throw exception, don't crash here
            mExecutorService.allowCoreThreadTimeOut(true);
        } catch (Exception e) {
            LogUtils.loge(TAG, e.getMessage());
        }
    }

    /**
     * The JVM runs this static initializer once, on the first getInstance call, which gives a
     * lazily built single instance without locking.
     */
    static class ElegantThreadHandlerHolder {
        private static final ElegantThreadHandler INSTANCE;
        static{
            LogUtils.loge(TAG, "init ElegantThreadHandlerHolder");
            INSTANCE = new ElegantThreadHandler();
        }

        private ElegantThreadHandlerHolder() {}
    }

    @NonNull
    public static ElegantThreadHandler getInstance(){
        return ElegantThreadHandlerHolder.INSTANCE;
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
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            LogUtils.loge(TAG, e.toString());
        }
        return defaultValue;
    }

    public void updateThreadPoolConfig(){
        LogUtils.loge(TAG, "updateThreadPoolConfig");
        //核心线程数，最大线程数，存活时间，入队超时
        if (null != mExecutorService) {
            // Core is set before the maximum, so a new maximum below the new core, or one that is
            // not positive, makes setMaximumPoolSize throw IllegalArgumentException. A keep-alive
            // of 0 also throws because core threads may time out. These exceptions reach the
            // caller and skip the later updates.
            mExecutorService.setCorePoolSize(getIntFromConfig("core_pool_size", DEFAULT_CORE_POOL_SIZE));
            mExecutorService.setMaximumPoolSize(getIntFromConfig("max_pool_size", DEFAULT_MAX_POOL_SIZE));
            mExecutorService.setKeepAliveTime(getIntFromConfig("keep_alive_time_seconds", DEFAULT_KEEP_ALIVE_TIME_SECOND), TimeUnit.SECONDS);
            mEnqueueTimeoutSecond =  getIntFromConfig("enqueue_timeout_second", DEFAULT_ENQUEUE_TIMEOUT_SECOND);
        }
    }
}
