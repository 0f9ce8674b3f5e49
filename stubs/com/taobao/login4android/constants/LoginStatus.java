// Stand-in for the sign-in SDK's status (see README, stand-ins).
package com.taobao.login4android.constants;

public final class LoginStatus {

    private static volatile long lastRefreshCookieTime;

    private LoginStatus() {
    }

    public static void setLastRefreshCookieTime(long time) {
        lastRefreshCookieTime = time;
    }
}
