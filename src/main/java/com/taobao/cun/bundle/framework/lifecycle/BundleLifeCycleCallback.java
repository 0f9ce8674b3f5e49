/*
 * Callback contract for installing a batch of bundles. It is told the batch size when the batch
 * starts, and it picks whether it runs on the main thread (1) or asynchronously (2).
 */
package com.taobao.cun.bundle.framework.lifecycle;

public interface BundleLifeCycleCallback {
    /**
     * 在主线程中运行
     */
    public static final int MODE_MAIN_THREAD = 1;
    /**
     * 异步运行
     */
    public static final int MODE_Async = 2;

    /**
     * @param totalSize 该批次安装的bundle数量
     */
    public void onBatchBundleStart(int totalSize);

    /**
     * 返回当前回调函数的线程策略（在主线程执行还是异步执行）
     * 如果返回主线程，回调方法会在主线程执行，可以方便操作UI，如需耗时操作用户需自己保证不耽误主线程的执行
     * 如果返回异步执行，回调方法运行在非主线程，不能直接操作主UI，适合比较耗时的操作
     */
    public int getThreadMode();
}
