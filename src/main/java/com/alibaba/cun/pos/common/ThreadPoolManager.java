/*
 * Holds one process-wide fixed thread pool, created when the class loads, and runs submitted
 * Runnables on it.
 */
package com.alibaba.cun.pos.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

    private static final ThreadPoolManager manager = new ThreadPoolManager();
    private ExecutorService service;

    private ThreadPoolManager() {
        int cores = Runtime.getRuntime().availableProcessors();
        // Uses twenty threads per core, for example 80 threads on 4 cores; further tasks wait in
        // the queue.
        service = Executors.newFixedThreadPool(cores * 20);
    }

    public static ThreadPoolManager getInstance() {
        return manager;
    }

    public void executeTask(Runnable runnable) {
        service.execute(runnable);
    }

}
