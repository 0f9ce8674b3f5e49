// Stand-in for the web sign-in SDK (see the README's stand-ins under "Share, chat, payment, scanning, PHA pages").
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LoginCallback;

public interface LoginService {
    void showLogin(Activity activity, LoginCallback callback);
}
