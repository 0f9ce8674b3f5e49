/*
 * Contract for running TJob work on a background pool, on the main thread, or when the main thread
 * is idle. cancel pairs with the pool methods and cancelUi with the main-thread ones.
 */
package com.tmall.ighw.wireless.common.executor.internal;

import com.tmall.ighw.wireless.common.executor.job.TCallableJob;
import com.tmall.ighw.wireless.common.executor.job.TJob;

import java.util.concurrent.Future;

public interface IExecutor {
	void execute(TJob r);

	void executeDelayed(TJob r, long delayMillis);

	void cancel(TJob r);

	void executeOnUiDelayed(TJob r, long delayMillis);

	void executeOnUi(TJob r);

	void cancelUi(TJob r);

	void executeOnIdle(TJob r);

	<V> Future<V> submit(TCallableJob<V> r);
}
