/*
 * Runs a chain of executables in order and stops at the first that returns true; false means none
 * handled the parameters or none were given.
 */
package com.taobao.android.launcher;

import android.util.Log;

public class ExecutorDecorator<T> implements IExecutable<T> {

    private IExecutable mExecutors[];

    public ExecutorDecorator(IExecutable... executors) {
        this.mExecutors = executors;
    }

    @Override
    public boolean execute(T params) {
        // An explicit null or no arguments logs an error and returns false.
        if (mExecutors == null || mExecutors.length == 0) {
            Log.e("LauncherError", "mExecutors in Decorator can not be null");
            return false;
        }
        if (mExecutors.length == 1) {
            return mExecutors[0].execute(params);
        } else {
            for (int i = 0, len = mExecutors.length; i < len; ++i) {
                if (mExecutors[i].execute(params)) {
                    return true;
                }
            }
        }
        return false;
    }

}
