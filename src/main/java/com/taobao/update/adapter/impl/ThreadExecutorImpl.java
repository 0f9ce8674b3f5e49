package com.taobao.update.adapter.impl;

import android.os.AsyncTask;

import com.taobao.update.adapter.ThreadExecutor;

public class ThreadExecutorImpl implements ThreadExecutor {
    @Override
    public void execute(final Runnable runnable) {
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                runnable.run();
                return null;
            }
        }.execute();
    }

    @Override
    public void delayExecute(final Runnable runnable, final int delayMillis) {
        // Sleeps inside the task, so it runs on AsyncTask's thread pool executor rather than the
        // shared serial executor, and tasks queued after this one do not wait out the delay.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // If the sleep is interrupted, the runnable still runs, only sooner than
                // delayMillis.
                runnable.run();
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
