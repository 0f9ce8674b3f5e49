/*
 * Stand-in for the host framework's task coordinator: runs each task on a background thread.
 */
package com.taobao.android.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Coordinator {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private Coordinator() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
