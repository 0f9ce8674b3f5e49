// Stand-in for the sign-in SDK (see README, stand-ins).
package com.taobao.android.sso.v2.launch.exception;

public class SSOException extends Exception {
    public SSOException(String message) {
        super(message);
    }
}
