/*
 * Posted after a successful unlock, carrying a success flag and asking for delivery on the main
 * thread.
 */
package com.taobao.cun.security.guard.message;

import com.taobao.cun.bundle.framework.Message;

public class UnlockMessage implements Message {
    public boolean success;

    public UnlockMessage(boolean success) {
        this.success = success;
    }

    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }
}
