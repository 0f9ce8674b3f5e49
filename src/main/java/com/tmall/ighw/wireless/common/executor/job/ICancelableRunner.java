/*
 * Callback that a CancelableJob calls after its task ends, even when the task throws.
 */
package com.tmall.ighw.wireless.common.executor.job;

public interface ICancelableRunner {
    public void onFinished(CancelableJob job);
}
