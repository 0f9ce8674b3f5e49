// Stand-in for the sign-in SDK's broadcast actions (see README, stand-ins).
package com.taobao.login4android.broadcast;

public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS, NOTIFY_LOGIN_CANCEL, NOTIFY_LOGIN_FAILED, NOTIFY_LOGOUT
}
