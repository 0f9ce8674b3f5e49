// Stand-in for the web sign-in SDK (see the README's stand-ins under "Share, chat, payment, scanning, PHA pages").
package com.alibaba.sdk.android.login.callback;

import com.alibaba.sdk.android.session.model.Session;

public interface LoginCallback {
    void onSuccess(Session session);

    void onFailure(int code, String msg);
}
