/*
 * Message carrying one of two int codes, DESTROY_INIT_PAGE (0) or INTERRUPT_LOGIN (1), which is
 * fixed at construction. It reports MODE_MAIN_THREAD as its thread mode.
 */
package com.taobao.cun.bundle.foundation.account;

import android.support.annotation.IntDef;

import com.taobao.cun.bundle.framework.Message;

public class AccountBucMessage implements Message {

    public static final int DESTROY_INIT_PAGE = 0;
    public static final int INTERRUPT_LOGIN = 1;

    @IntDef({DESTROY_INIT_PAGE, INTERRUPT_LOGIN})
    public @interface BucMessageType {}


    private final int status;

    public AccountBucMessage(@BucMessageType int status) {
        this.status = status;
    }

    @BucMessageType
    public int getStatus() {
        return status;
    }

    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }
}
