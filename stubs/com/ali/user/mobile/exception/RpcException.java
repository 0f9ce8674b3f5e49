// Stand-in for the sign-in SDK (see README, stand-ins): the codes a request gets when the
// gateway could not answer (as opposed to an answer with a business error code).
package com.ali.user.mobile.exception;

public class RpcException extends RuntimeException {
    public static final int NETWORK_ERROR = 2;
    public static final int SYSTEM_ERROR = 6;

    public static boolean isSystemError(int code) {
        return code == NETWORK_ERROR || code == SYSTEM_ERROR;
    }
}
