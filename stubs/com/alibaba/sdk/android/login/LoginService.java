// Stand-in for the web sign-in SDK (see the README, issue 8 stand-ins).
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LoginCallback;

public interface LoginService {
    void showLogin(Activity activity, LoginCallback callback);
}
