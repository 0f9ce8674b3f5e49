package com.tmall.atm.atmopen.threadpool;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Manage the entire ATM thread pool to execute asynchronous jobs
 * <p>
 * 管理整个ATM线程池来执行异步Job
 */
public class AtmopenExecutors {

    /**
     * Two core threads per CPU, e.g. 8 on a 4-core device.
     */
    private static final int CORE_POOL_SIZE =
            Runtime.getRuntime().availableProcessors() * 2;

    // Maximum thread count
    // 最大线程数量
    private static final int MAX_POOL_SIZE =
            Runtime.getRuntime().availableProcessors() * 4;

    // Idle thread keep alive time (seconds)
    // 空闲线程保持存活时间（秒）
    private static final int KEEP_ALIVE_SECONDS = 60;

    // Unbounded blocking queue for pending jobs
    // 存放待执行Job的无界阻塞队列
    private static LinkedBlockingDeque workQueue = new LinkedBlockingDeque();

    // The core ThreadPoolExecutor container
    // 核心ThreadPoolExecutor容器
    private static ThreadPoolExecutor executor =
            new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS, workQueue, new AtmopenThreadFactory());

    /**
     * Execute Job
     * <p>
     * 执行Job
     *
     * @param job Job that implements the Runnable interface
     * 实现Runnable接口的作业
     */

    public static void execute(AtmopenJob job) {
        // Jobs beyond the running threads wait in the unbounded queue, so execute never rejects
        // for lack of space.
        executor.execute(job);

    }
}
