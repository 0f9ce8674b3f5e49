/*
 * Wraps a named callable, logs its start and end with the time taken and the thread, and returns
 * the callable's result.
 */
package com.tmall.ighw.wireless.common.executor.job.wrapper;

import com.tmall.ighw.wireless.common.executor.job.TCallableJob;
import com.tmall.ighw.wireless.common.executor.utils.TExecutorLog;

import java.util.concurrent.Callable;

public class CallableJobWrapper<V> implements Callable<V> {
	private TCallableJob<V> job;
	/**
	 * Read once for each wrapper, so a printer set later applies only to wrappers created after
	 * it.
	 */
	TExecutorLog.ILogPrinter logPrinter = TExecutorLog.printer;
	public CallableJobWrapper(TCallableJob<V> job){
		this.job = job;
	}
	@Override
	public V call() throws Exception {
		long startTime = System.currentTimeMillis();
		if (logPrinter.isEnabled()) {
			logPrinter.print("job start ===> " + this.job.getName());
		}
		V ret = null;
		TCallableJob<V> job = this.job;
		if (job != null) {
			// An exception from call propagates and no end line is logged; a null job gives a null
			// result.
			ret = job.call();
		}
		if (logPrinter.isEnabled()) {
			logPrinter.print("job end ===> " + this.job.getName() + " cost time: " + (System.currentTimeMillis() - startTime)
					+ " thread: " + Thread.currentThread().getName());
		}
		return ret;
	}
	
}
