/*
 * Holds the process-wide executors: a growing pool for network Params, a small fixed pool for
 * background jobs, a started HandlerThread and a main-thread Handler. The single instance is
 * created lazily by the holder class on the first getInstance call. Its constructor starts threads
 * up front.
 */
package com.taobao.cun.network;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPool {
	private static final int POOL_SIZE = 8;
	private static final int BACKGROUND_SIZE = 3;

	/**
	 * With a SynchronousQueue nothing waits in a queue: each task goes to an idle thread or a new
	 * one. The pool therefore grows without limit under load, and threads above 8 exit after 60
	 * seconds idle.
	 */
	private final ThreadPoolExecutor pool = new ThreadPoolExecutor(POOL_SIZE, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
			new DefaultThreadFactory());

	private final ThreadPoolExecutor background;
	private final HandlerThread backgroundData;

	private final Handler mainPoster;

	public static ThreadPool getInstance() {
		return ThreadPoolInstance.instance;
	}

	static class ThreadPoolInstance {
		private static final ThreadPool instance = new ThreadPool();
	}

	private ThreadPool() {
		pool.prestartAllCoreThreads();
		// Three threads at most; runonBackgroundThread wraps each job so an exception is printed
		// instead of reaching the worker.
		background = (ThreadPoolExecutor) Executors.newFixedThreadPool(BACKGROUND_SIZE);
		background.prestartCoreThread();

		backgroundData = new HandlerThread("background-data");
		backgroundData.start();
		mainPoster = new Handler(Looper.getMainLooper());
	}

	public ThreadPoolExecutor getPool() {
		return pool;
	}

	public static void runonBackgroundThread(Runnable r) {
		getInstance().background.execute(new SafeRunnable(r));
	}

	public void runOnMainThread(Runnable r) {
		// Runs inline when already on the main thread, so the task may finish before this method
		// returns; from other threads it is queued.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			r.run();
		} else {
			mainPoster.post(r);
		}
	}

	public void runOnMainThread(Runnable r, int delay) {
		// A null task, or a delay of zero or less, is dropped, not run.
		if (r != null && delay > 0) {
			mainPoster.postDelayed(r, delay);
		}
	}

	/**
	 * Always queues, even from the main thread, so the task runs after the current message.
	 */
	public void postOnMainThread(Runnable r) {
		mainPoster.post(r);
	}

	public static HandlerThread getBackgroundDataThread() {
		return getInstance().backgroundData;
	}

	public static Handler getMainHandler() {
		return getInstance().mainPoster;
	}

	static class SafeRunnable implements Runnable {
		private final Runnable target;

		public SafeRunnable(Runnable target) {
			this.target = target;
		}

		@Override
		public void run() {
			if (target != null) {
				try {
					target.run();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}

	static class DefaultThreadFactory implements ThreadFactory {
		private final ThreadGroup group;
		private final AtomicInteger threadNumber = new AtomicInteger(1);
		private final String namePrefix;

		DefaultThreadFactory() {
			SecurityManager s = System.getSecurityManager();
			group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
			namePrefix = "cun-t-";
		}

		public Thread newThread(Runnable r) {
			// Threads are named cun-t-1, cun-t-2 and so on; a stack size of 0 keeps the default.
			Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
			// A new thread inherits daemon status and priority from its creator, so both are
			// reset.
			if (t.isDaemon())
				t.setDaemon(false);
			if (t.getPriority() != Thread.NORM_PRIORITY)
				t.setPriority(Thread.NORM_PRIORITY);
			return t;
		}
	}

	public void removeOnMainThread(Runnable task) {
		if (task != null) {
			// Removes only pending posts of this same Runnable instance.
			mainPoster.removeCallbacks(task);
		}
	}
}
