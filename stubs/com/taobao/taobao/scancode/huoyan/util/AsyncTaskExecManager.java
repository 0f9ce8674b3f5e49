/*
 * Stand-in for the scan-code SDK's task runner factory: tasks run on the shared thread pool.
 */
package com.taobao.taobao.scancode.huoyan.util;

import android.os.AsyncTask;

public class AsyncTaskExecManager {

    public AsyncTaskExecInterface build() {
        return new AsyncTaskExecInterface() {
            @Override
            public <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            }
        };
    }
}
