/*
 * Stand-in for LitePal's async update or delete (LitePal is not served).
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.util.concurrent.Callable;

public class UpdateOrDeleteExecutor extends AsyncExecutor<Integer> {

    public UpdateOrDeleteExecutor(Callable<Integer> job) {
        super(job);
    }

    public void listen(UpdateOrDeleteCallback callback) {
        setListener(callback);
    }

    @Override
    Integer failure() {
        return 0;
    }

    @Override
    void deliver(Object listener, Integer result) {
        ((UpdateOrDeleteCallback) listener).onFinish(result);
    }
}
