/*
 * Stand-in for the liveness SDK: the verification context, and its callback.
 */
package com.alibaba.security.biometrics;

import android.os.Bundle;

public class AuthContext {

    public interface AuthCallback {
        void onMessage(AuthContext authContext, String msg, Bundle extInfo);

        void onSuccess(AuthContext authContext, Bundle extInfo);

        void onError(AuthContext authContext, int errorCode, Bundle extInfo);
    }
}
