/*
 * Stand-in for the liveness SDK: the verification context, its callback, and the liveness screen
 * it drives.
 */
package com.alibaba.security.biometrics;

import android.os.Bundle;

public class AuthContext {
    private static final AuthContext INSTANCE = new AuthContext();

    public enum AuthState {
        PROCESS_START, PROCESS_END
    }

    private AuthCallback authCallback;
    private FaceLivenessView faceLivenessView;
    private AuthState authState = AuthState.PROCESS_START;

    /** The context of the current verification, shared by the liveness screen. */
    public static AuthContext getInstance() {
        return INSTANCE;
    }

    public AuthCallback getAuthCallback() {
        return authCallback;
    }

    public void setFaceLivenessView(FaceLivenessView faceLivenessView) {
        this.faceLivenessView = faceLivenessView;
    }

    public void setAuthState(AuthState authState) {
        this.authState = authState;
    }

    public interface AuthCallback {
        void onMessage(AuthContext authContext, String msg, Bundle extInfo);

        void onSuccess(AuthContext authContext, Bundle extInfo);

        void onError(AuthContext authContext, int errorCode, Bundle extInfo);

        /** Asked before a retry: 0 lets it run, 1 and other values stop it (two messages). */
        default int onBeforeRetry(AuthContext authContext, Bundle extInfo) {
            return 0;
        }

        default void onFinish(Bundle extInfo) {
        }
    }

    /** The liveness screen: told of the upload and of the verification's result. */
    public interface FaceLivenessView {
        int RESULT_SUCCESS = 0;
        int RESULT_FAIL = 1;
        int RESULT_FINISH = 2;

        void onUploadFailed(Bundle data);

        void onAuthResult(int antBizRet, Bundle data);
    }
}
