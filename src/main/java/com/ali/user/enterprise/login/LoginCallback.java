/*
 * Receives face login results as the new session or a failure code and message.
 */
package com.ali.user.enterprise.login;

import com.taobao.login4android.session.ISession;

public interface LoginCallback {
    void onSuccess(ISession session);
    void onFail(int code, String msg);
}
