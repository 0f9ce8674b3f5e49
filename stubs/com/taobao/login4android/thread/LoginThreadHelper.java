// Stand-in for the sign-in SDK's thread helper (see README, stand-ins).
package com.taobao.login4android.thread;

import android.os.Handler;
import android.os.Looper;

public final class LoginThreadHelper {

    private LoginThreadHelper() {
    }

    public static void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
