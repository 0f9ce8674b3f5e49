// Stand-in for the app update SDK (see README, stand-ins).
package com.taobao.update.adapter;

public interface ThreadExecutor {
    void execute(Runnable runnable);

    void delayExecute(Runnable runnable, int delayMillis);
}
