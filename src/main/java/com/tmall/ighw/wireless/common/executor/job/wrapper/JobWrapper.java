/*
 * Wraps a named job and logs its start and end with the time taken and the running thread.
 */
package com.tmall.ighw.wireless.common.executor.job.wrapper;

import com.tmall.ighw.wireless.common.executor.job.TJob;
import com.tmall.ighw.wireless.common.executor.utils.TExecutorLog;

public class JobWrapper implements Runnable {
	public TJob job = null;
	/**
	 * Static, so it keeps whatever printer was set when this class was loaded, and a later
	 * setPrinter does not reach it.
	 */
	private static TExecutorLog.ILogPrinter logPrinter = TExecutorLog.printer;

	public JobWrapper(TJob job) {
		this.job = job;
	}

	@Override
	public void run() {
		long startTime = System.currentTimeMillis();
		if (logPrinter.isEnabled()) {
			logPrinter.print("job start ===> " + this.job.getName());
		}
		TJob job = this.job;
		if (job != null) {
			// If the job throws, no end line is logged.
			job.run();
		}
		if (logPrinter.isEnabled()) {
			logPrinter.print("job end ===> " + this.job.getName() + " cost time: " + (System.currentTimeMillis() - startTime)
					+ " thread: " + Thread.currentThread().getName());
		}
	}
}
