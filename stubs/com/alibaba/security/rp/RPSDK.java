// Stand-in for the face verification SDK (see README, stand-ins). Face verification needs a
// camera and the verification service, neither of which this build has: every verification is
// reported as not passed.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.rp.scanface.AuditResultCallback;

public final class RPSDK {

    /** The status a verification that could not be run reports (1 means passed). */
    public static final int AUDIT_NOT = -1;

    public enum RPSDKEnv {
        RPSDKEnv_ONLINE, RPSDKEnv_PRE, RPSDKEnv_DAILY
    }

    private RPSDK() {
    }

    public static void initialize(RPSDKEnv env, Context context) {
    }

    public static void startVerifyByNative(String token, final AuditResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAuditStatus(AUDIT_NOT);
            }
        });
    }
}
