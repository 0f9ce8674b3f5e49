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

    /** Runs the task on the background thread. */
    public static void postTask(TaggedRunnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** Runs the task at once, on the caller's thread. */
    public static void runTask(TaggedRunnable runnable) {
        runnable.run();
    }

    /** A task named by a tag (for the host's task statistics). */
    public abstract static class TaggedRunnable implements Runnable {
        protected final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }
    }
}
