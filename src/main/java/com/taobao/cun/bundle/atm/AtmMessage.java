/*
 * Carries a message code in what and an optional payload in param. The codes are numbered in
 * declaration order by incrementing a static counter. getThreadMode asks for the main-thread mode
 * from the Message interface.
 */
package com.taobao.cun.bundle.atm;

import com.taobao.cun.bundle.framework.Message;

/**
 * 旺信框架内定义的Message，如登录等消息
 */
public class AtmMessage implements Message {

    private static final int RECEIVING_BASE_INDEX = 10000;

    /**
     * Static fields initialise in textual order, and each constant below pre-increments this
     * counter. That gives LOGIN_SUCCESS = 1 and LOGIN_FAIL = 2, up to OPEN_ATM_FROM_BACKGROUND =
     * 9. Inserting or moving a constant renumbers every later one.
     */
    private static int SENDING_BASE_INDEX = 0;

    public static final int LOGIN_SUCCESS = ++SENDING_BASE_INDEX;

    public static final int LOGIN_FAIL = ++SENDING_BASE_INDEX;

    /**被顶下线*/
    public static final int FORCE_LOGOUT = ++SENDING_BASE_INDEX;

    public static final int LOGOUT = ++SENDING_BASE_INDEX;

    public static final int ATM_ONRESUME = ++SENDING_BASE_INDEX;

    public static final int ATM_ONPAUSE = ++SENDING_BASE_INDEX;

    public static final int ATM_MOVE2BACKGROUND = ++SENDING_BASE_INDEX;

    public static final int ATM_UNREAD_CHANGED = ++SENDING_BASE_INDEX;

    public static final int OPEN_ATM_FROM_BACKGROUND = ++SENDING_BASE_INDEX;

    public int what;


    public Object param;

    public AtmMessage(int what, Object param) {
        this.what = what;
        this.param = param;
    }

    /**
     * Returns MODE_MAIN_THREAD for every instance, whatever its what value.
     */
    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }
}
