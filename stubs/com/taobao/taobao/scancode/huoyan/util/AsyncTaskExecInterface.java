/*
 * Stand-in for the scan-code SDK's task runner.
 */
package com.taobao.taobao.scancode.huoyan.util;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
    <T> void execute(AsyncTask<T, ?, ?> task, T... params);
}
