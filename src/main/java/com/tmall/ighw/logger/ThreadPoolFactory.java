/*
 * Supplies one shared IThreadPool, caching it in a static field after the first successful lookup.
 * It first asks the service proxy for the "common_thread_pool" service and swallows any failure.
 * If that gives nothing, it builds a fallback around a cached thread pool whose submit methods
 * ignore the tag argument.
 */
package com.tmall.ighw.logger;

import com.alibaba.android.common.IThreadPool;
import com.alibaba.android.common.ServiceProxyFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPoolFactory {

    /**
     * Once set by either branch, later calls return it without touching the proxy again.
     */
    private static IThreadPool threadPool;

    public static IThreadPool getThreadPool() {
        if (threadPool != null) {
            return threadPool;
        }

        try {
            if (ServiceProxyFactory.getProxy() != null) {
                // 接入外部下发的
                threadPool = (IThreadPool) ServiceProxyFactory.getProxy().getService(
                        "common_thread_pool");
                // A null service leaves the field null, so the built-in fallback below still runs.
                if (threadPool != null) {
                    return threadPool;
                }
            }

        } catch (Throwable throwable) {
            // do nothing.
        }

        // 默认，接入方没有提供，使用内部的线程池。
        threadPool = new IThreadPool() {
            private ExecutorService executor;

            {
                // 接入方没有提供线程池，使用内部默认的。
                this.executor = Executors.newCachedThreadPool();
            }

            // The tag is dropped and the task goes straight to the executor.
            @Override
            public <T> Future<T> submit(Callable<T> task, int tag) {
                return this.executor.submit(task);
            }

            @Override
            public Future<?> submit(Runnable task, int tag) {
                return this.executor.submit(task);
            }

            @Override
            public void shutdown() {
                this.executor.shutdown();
            }
        };
        return threadPool;
    }
}
