/*
 * Builds the thread pools used by the executor layer: one lazily created global pool sized from
 * the CPU count, plus single-thread and cached pools made fresh on each call. Each pool is a
 * ThreadPoolExecutorWrapper whose threads come from TThreadFactory. Those threads get a numbered
 * name and are forced to be non-daemon with normal priority.
 */
package com.tmall.ighw.wireless.common.executor.internal;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TMThreadPoolFactory {
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * With 4 processors, the core size is 5 and the maximum is 9.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAX_POOL_SIZE = 2 * CPU_COUNT + 1;
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();

	private static final int SINGLE_THREAD = 1;

	private static ThreadPoolExecutor globalPool;

	/**
	 * Synchronized so that concurrent first calls create a single global pool.
	 * allowCoreThreadTimeOut lets even core threads exit after 120 idle seconds.
	 */
	public static synchronized ExecutorService getGlobalPool() {
		if (globalPool == null) {
			globalPool = createGlobalPool();
			globalPool.allowCoreThreadTimeOut(true);
		}
		return globalPool;
	}

	private static ThreadPoolExecutor createGlobalPool() {
		return new ThreadPoolExecutorWrapper(
				CORE_POOL_SIZE,
				MAX_POOL_SIZE,
				120L,
				TimeUnit.SECONDS,
				workQueue,
				new TThreadFactory("global"),
				new ThreadPoolExecutor.DiscardOldestPolicy()
		);
	}

	public static ExecutorService newSingleThreadPool(String name) {
		ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutorWrapper(
				SINGLE_THREAD,
				SINGLE_THREAD,
				120L,
				TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), //用一个新的队列，不与globalPool共用
				new TThreadFactory(name),
				new ThreadPoolExecutor.DiscardOldestPolicy()
		);
		threadPoolExecutor.allowCoreThreadTimeOut(true);
		return threadPoolExecutor;
	}

	public static ExecutorService newCachedPool(String name) {
		// A SynchronousQueue holds no tasks, so each submission is handed straight to a waiting or
		// newly started thread. With a core size of 0 and a maximum of Integer.MAX_VALUE, idle
		// threads end after 60 seconds.
		ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutorWrapper(
				0,
				Integer.MAX_VALUE,
				60L,
				TimeUnit.SECONDS,
				new SynchronousQueue<Runnable>(), //直接提交线程
				new TThreadFactory(name),
				new ThreadPoolExecutor.DiscardOldestPolicy()
		);
		threadPoolExecutor.allowCoreThreadTimeOut(true);
		return threadPoolExecutor;
	}


	static class TThreadFactory implements ThreadFactory {
		private static final AtomicInteger poolCounter = new AtomicInteger(1);
		private static final AtomicInteger totalCounter = new AtomicInteger(1);
		private final AtomicInteger threadCounter = new AtomicInteger(1);
		private final ThreadGroup group;
		private final String namePrefix;

		public TThreadFactory(String baseName) {
			SecurityManager s = System.getSecurityManager();
			group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
			namePrefix = "pool-" + poolCounter.getAndIncrement() + "-name-" + baseName;
		}

		@Override
		public Thread newThread(Runnable r) {
			// Names combine the pool number, a per-factory thread count and a process-wide thread
			// count. For example, if this is the first factory and its base name is global, its
			// first thread is named pool-1-name-global1-threadTotol-1.
			Thread t = new Thread(group, r, namePrefix + threadCounter.getAndIncrement() + "-threadTotol-" + totalCounter.getAndIncrement(), 0);
			if (t.isDaemon()) {
				t.setDaemon(false);
			}
			if (t.getPriority() != Thread.NORM_PRIORITY) {
				t.setPriority(Thread.NORM_PRIORITY);
			}
			return t;
		}
	}
}
