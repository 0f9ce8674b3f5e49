/*
 * Wraps the ExecutorDecorator chain in a tagged runnable passed to Coordinator.runTask; subclasses
 * derive the tag from the parameters.
 */
package com.taobao.android.launcher;

import com.taobao.android.task.Coordinator;

public abstract class SyncDecorator<T> extends ExecutorDecorator<T> {

    public SyncDecorator(IExecutable... executors) {
        super(executors);
    }

    @Override
    public boolean execute(final T params) {
        Coordinator.runTask(new Coordinator.TaggedRunnable(getTaskTag(params)) {
            @Override
            public void run() {
                SyncDecorator.super.execute(params);
            }
        });
        // Always false; the chain's own result is discarded.
        return false;
    }

    protected abstract String getTaskTag(T params);
}
