/*
 * Login states, each with an int code that getValue returns and valueOf(int) maps back.
 */
package com.alibaba.mobileim.login;

import com.alibaba.wxlib.exception.WXRuntimeException;

public enum WMLoginState {
    idle(0),
    logining(2),
    success(3),
    fail(4),
    disconnect(5);

    /**
     * Accepts only 0, 2, 3, 4 and 5; any other code, such as 1, throws WXRuntimeException.
     */
    public static WMLoginState valueOf(int state) {
        if (state == 0) {
            return idle;
        } else if (state == 2) {
            return logining;
        } else if (state == 3) {
            return success;
        } else if (state == 4) {
            return fail;
        } else if (state == 5) {
            return disconnect;
        } else {
            throw new WXRuntimeException("bad WxLoginState state:" + state);
        }
    }

    private final int state;

    private WMLoginState(int s) {
        state = s;
    }

    public int getValue() {
        return state;
    }
}
