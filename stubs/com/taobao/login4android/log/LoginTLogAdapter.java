// Stand-in for the sign-in SDK's log (see README, stand-ins), written to android.util.Log.
package com.taobao.login4android.log;

import android.util.Log;

public final class LoginTLogAdapter {

    private LoginTLogAdapter() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
