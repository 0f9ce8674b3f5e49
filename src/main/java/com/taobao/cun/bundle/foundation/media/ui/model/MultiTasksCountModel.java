/*
 * Tallies the outcomes of a batch of tasks: each success or failure bumps its own counter and
 * lowers the remaining count. The task state moves only through explicit calls to begin, complete
 * and cancel, and nothing links those calls to the counters reaching any value.
 */
package com.taobao.cun.bundle.foundation.media.ui.model;

import android.support.annotation.MainThread;

import com.taobao.cun.bundle.foundation.media.enumeration.MultiTasksState;

/**
 * 多个任务累积和统计，如【上传图片】任务
 */
public class MultiTasksCountModel {

	private int mAmount;
	private MultiTasksState mTaskState;
	private int mSuccessCount;
	private int mFailCount;
	/**
	 * Starts at amount and drops by one per success or failure; with amount 3, one success and one
	 * failure leave 1.
	 */
	private int mRemainCount;

	public MultiTasksCountModel(final int amount) {
		this.mAmount = amount;

		this.mSuccessCount = 0;
		this.mFailCount = 0;
		this.mRemainCount = amount;
		this.mTaskState = MultiTasksState.INIT;
	}

	public int getAmount() {
		return mAmount;
	}

	public int getSuccessCount() {
		return mSuccessCount;
	}

	public int getFailCount() {
		return mFailCount;
	}

	public int getRemainCount() {
		return mRemainCount;
	}

	public MultiTasksState getTaskState() {
		return mTaskState;
	}

	/**
	 * The counters are plain unsynchronised ints, so updates are meant to happen on the main
	 * thread.
	 */
	@MainThread
	public void increaseSuccessCount() {
		++mSuccessCount;
		--mRemainCount;
	}

	@MainThread
	public void increaseFailCount() {
		++mFailCount;
		--mRemainCount;
	}

	/**
	 * No transition is checked; any state can be overwritten from any other.
	 */
	public void begin() {
		mTaskState = MultiTasksState.INPROGRESS;
	}

	public void complete() {
		mTaskState = MultiTasksState.COMPLETED;
	}

	public void cancel() {
		mTaskState = MultiTasksState.CANCELED;
	}

	public boolean  isProgress() {
		return mTaskState == MultiTasksState.INPROGRESS;
	}

}
