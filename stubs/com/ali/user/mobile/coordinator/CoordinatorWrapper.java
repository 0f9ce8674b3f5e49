// Stand-in for the sign-in SDK's task runner (see README, stand-ins): tasks run one after
// another on one background thread.
package com.ali.user.mobile.coordinator;

import com.taobao.login4android.thread.LoginAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CoordinatorWrapper {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public <P> void execute(final LoginAsyncTask<P, ?, ?> task, final P... params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.excuteTask(params);
                } catch (Exception e) {
                    android.util.Log.e("login.coordinator", "task failed", e);
                }
            }
        });
    }
}
