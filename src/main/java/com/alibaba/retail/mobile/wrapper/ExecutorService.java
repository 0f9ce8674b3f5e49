/*
 * Declares four named thread pools, each taking a Callable and returning a Future for its eventual
 * result.
 */
package com.alibaba.retail.mobile.wrapper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface ExecutorService {

    ThreadPool diskIO();

    ThreadPool computation();

    ThreadPool networkIO();

    ThreadPool mainThread();

    interface ThreadPool {

        <T> Future<T> submit(Callable<T> callable);

    }

}
