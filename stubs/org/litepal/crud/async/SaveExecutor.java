/*
 * Stand-in for LitePal's async save (LitePal is not served).
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.Callable;

public class SaveExecutor extends AsyncExecutor<Boolean> {

    public SaveExecutor(Callable<Boolean> job) {
        super(job);
    }

    public void listen(SaveCallback callback) {
        setListener(callback);
    }

    @Override
    Boolean failure() {
        return false;
    }

    @Override
    void deliver(Object listener, Boolean result) {
        ((SaveCallback) listener).onFinish(result);
    }
}
