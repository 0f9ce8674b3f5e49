/*
 * Wraps the ExecutorDecorator chain in a tagged runnable handed to Coordinator.postTask;
 * subclasses derive the tag from the parameters.
 */
package com.taobao.android.launcher;

import com.taobao.android.task.Coordinator;

public abstract class AsyncDecorator<T> extends ExecutorDecorator<T> {

    public AsyncDecorator(IExecutable... executors) {
        super(executors);
    }

    @Override
    public boolean execute(final T params) {
        Coordinator.postTask(new Coordinator.TaggedRunnable(getTaskTag(params)) {
            @Override
            public void run() {
                AsyncDecorator.super.execute(params);
            }
        });
        // Always false; the wrapped chain's own result is discarded.
        return false;
    }

    protected abstract String getTaskTag(T params);
}
