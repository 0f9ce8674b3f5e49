/*
 * Stand-in for the outside common library's thread pool service ("common_thread_pool"): the
 * members the app's pools implement.
 */
package com.alibaba.android.common;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface IThreadPool {
    <T> Future<T> submit(Callable<T> callable, int priority);

    Future<?> submit(Runnable runnable, int priority);

    void shutdown();
}
