/*
 * Static entry point that forwards every call to one shared CancelableExecutor, so jobs scheduled
 * through it can be cancelled through it. Pool jobs are cancelled with cancel and main-thread jobs
 * with cancelUi. Callables given to submit are not tracked and can be stopped only through the
 * returned Future.
 */
package com.tmall.ighw.wireless.common.executor;

import com.tmall.ighw.wireless.common.executor.internal.CancelableExecutor;
import com.tmall.ighw.wireless.common.executor.internal.IExecutor;
import com.tmall.ighw.wireless.common.executor.job.TCallableJob;
import com.tmall.ighw.wireless.common.executor.job.TJob;

import java.util.concurrent.Future;

public class TExecutor {
	private static final IExecutor executor = new CancelableExecutor();

	public static void execute(TJob job) {
		executor.execute(job);
	}

	public static void executeDelayed(TJob job, long delay) {
		executor.executeDelayed(job, delay);
	}

	public static void cancel(TJob job) {
		executor.cancel(job);
	}

	public static void executeOnUi(TJob job) {
		executor.executeOnUi(job);
	}

	public static void executeOnUiDelayed(TJob job, long delay) {
		executor.executeOnUiDelayed(job, delay);
	}

	public static void cancelUi(TJob job) {
		executor.cancelUi(job);
	}

	public static void executeOnIdle(TJob job) {
		executor.executeOnIdle(job);
	}

	public static <V> Future<V> submit(TCallableJob<V> job) {
		return executor.submit(job);
	}
}
