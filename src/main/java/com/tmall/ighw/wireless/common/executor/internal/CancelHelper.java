/*
 * Keeps the bookkeeping that lets CancelableExecutor cancel a job after handing it to a pool or
 * handler: the wrapped jobs made for each submitted runnable, and the Future each pool job
 * received. All three maps are read and changed under the CancelableJob.class monitor. A job's
 * state bits record that its future was stored (1), that it was cancelled (2), or that it was
 * scheduled without a future (4). onFinished uses these bits to spot a job that finished before
 * addFuture ran.
 */
package com.tmall.ighw.wireless.common.executor.internal;

import android.util.Log;

import com.tmall.ighw.wireless.common.executor.job.CancelableJob;
import com.tmall.ighw.wireless.common.executor.job.ICancelableRunner;
import com.tmall.ighw.wireless.common.executor.job.wrapper.JobWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

class CancelHelper implements ICancelableRunner {

	private static final String TAG = "CancelHelper";
	private HashMap<CancelableJob, Future<?>> futureMap = new HashMap<>();
	private HashMap<Runnable, List<CancelableJob>> jobsByRunnable = new HashMap<>();
	private HashMap<CancelableJob, CancelableJob> orphanJobs = new HashMap<>();

	public CancelHelper() {
	}

	List<CancelableJob> removeJobs(Runnable job) {
		List<CancelableJob> ret;
		synchronized (CancelableJob.class) {
			ret = jobsByRunnable.remove(job);
		}
		// Callers get an empty list rather than null when nothing was registered, so they can loop
		// over the result unconditionally.
		return ret == null ? new ArrayList<CancelableJob>() : ret;
	}

	List<Future<?>> cancelFutures(Runnable job) {
		List<Future<?>> futures = new ArrayList<>();
		synchronized (CancelableJob.class) {
			List<CancelableJob> jobs = jobsByRunnable.get(job);
			if (jobs != null) {
				for (CancelableJob cancelableJob : jobs) {
					Future<?> future = futureMap.remove(cancelableJob);
					if (future != null) {
						futures.add(future);
					}
					// Setting bit 2 makes a later addFuture skip storing the future, for example
					// when cancel runs between the pool submit and the addFuture call in
					// CancelableExecutor.execute.
					cancelableJob.state |= 2;
				}
			}
		}
		return futures;
	}


	void addJob(Runnable runnable, CancelableJob cancelableJob, boolean scheduled) {
		synchronized (CancelableJob.class) {
			if (jobsByRunnable.containsKey(runnable)) {
				jobsByRunnable.get(runnable).add(cancelableJob);
			} else {
				List<CancelableJob> lst = new ArrayList<>();
				lst.add(cancelableJob);
				jobsByRunnable.put(runnable, lst);
			}
			if (scheduled) {
				cancelableJob.state |= 4;
			}
		}
	}

	//这里有可能报finish order abnormal  mTempList = ... 的异常
	//当schedule执行的快,finish执行的慢时,会出现
	void addFuture(CancelableJob job, Future<?> future) {
		synchronized (CancelableJob.class) {
			// If onFinished already saw this job finish without a future, the orphan entry is
			// cleared and the future is not stored, so futureMap never keeps a finished job.
			if (orphanJobs.remove(job) != null) {
				Log.e(TAG, "addFuture order fix  mTempList = " + orphanJobs.size());
			} else if ((job.state & 2) == 0) {
				job.state |= 1;
				futureMap.put(job, future);
			}
		}
	}

	@Override
	public void onFinished(CancelableJob cancelableJob) {
		synchronized (CancelableJob.class) {
			// The key is recovered by unwrapping the JobWrapper, which matches the raw TJob that
			// CancelableExecutor registers with addJob.
			Runnable task = unwrapRunnable(cancelableJob);
			List<CancelableJob> lst = jobsByRunnable.get(task);
			if (lst != null) {
				lst.remove(cancelableJob);
				if (lst.isEmpty()) {
					jobsByRunnable.remove(task);
				}
			}
			Future<?> future = futureMap.remove(cancelableJob);
			if (future == null && (cancelableJob.state & 1) == 0 && (cancelableJob.state & 2) == 0 && (cancelableJob.state & 4) == 0) {
				orphanJobs.put(cancelableJob, cancelableJob);
				Log.e(TAG, "finish order abnormal mTempList = " + orphanJobs.size());
			}
		}
		Log.e(TAG, "finish  mJobszie = " + this.jobsByRunnable.size() + ", mTask = " + futureMap.size() + ", mTempList = " + orphanJobs.size());
	}

	private Runnable unwrapRunnable(CancelableJob cancelableJob) {
		Runnable task = cancelableJob.task;
		if (task instanceof JobWrapper) {
			task = ((JobWrapper) cancelableJob.task).job;
		}
		return task;
	}

}
