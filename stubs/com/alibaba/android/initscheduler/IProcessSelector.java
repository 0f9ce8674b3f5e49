/*
 * Stand-in for the outside init scheduler's process choice: whether a job runs in a process.
 */
package com.alibaba.android.initscheduler;

public interface IProcessSelector {
    boolean isSelectedProcess(String processName);
}
