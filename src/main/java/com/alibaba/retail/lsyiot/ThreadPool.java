/*
 * Backs the "common_thread_pool" service with one executor per instance. The executor comes from
 * ThreadPoolFactory with 0, Integer.MAX_VALUE, a 5-second time value and the name "common_thread".
 * Both submit methods ignore priority and pass the task straight to that executor. shutdown stops
 * it for every holder of this instance.
 */
package com.alibaba.retail.lsyiot;

import com.alibaba.android.common.IThreadPool;
import com.tmall.ighw.common.utility.ThreadPoolFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 线程池服务代理类
 */
public class ThreadPool implements IThreadPool {

    ExecutorService executorService = ThreadPoolFactory.newThreadPool(0, Integer.MAX_VALUE, 5L, TimeUnit.SECONDS, "common_thread");

    @Override
    public <T> Future<T> submit(Callable<T> callable, int priority) {
        return executorService.submit(callable);
    }

    @Override
    public Future<?> submit(Runnable runnable, int priority) {
        return executorService.submit(runnable);
    }

    @Override
    public void shutdown() {
        executorService.shutdown();
    }
}
