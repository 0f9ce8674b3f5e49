/*
 * Stand-in for the outside init scheduler's job: the work run for the process it is selected in.
 */
package com.alibaba.android.initscheduler;

public interface IInitJob {
    void execute(String processName);
}
