// Stand-in for the web sign-in SDK (see the README's stand-ins under "Share, chat, payment, scanning, PHA pages"). It shows no sign-in screen:
// its LoginService signs in the user that the system property "assistant.user" names; with none
// set, the sign-in fails as cancelled.
package com.alibaba.sdk.android;

import android.app.Activity;

import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.session.model.User;

public class AlibabaSDK {
    public static final String USER_PROPERTY = "assistant.user";
    /** The failure code of a sign-in that the user left. */
    public static final int CANCELLED = 10003;

    private static final LoginService LOGIN_SERVICE = new LoginService() {
        @Override
        public void showLogin(Activity activity, LoginCallback callback) {
            String name = System.getProperty(USER_PROPERTY);
            if (name == null || name.trim().isEmpty()) {
                callback.onFailure(CANCELLED, "sign-in cancelled");
                return;
            }
            User user = new User();
            user.id = name.trim();
            callback.onSuccess(new Session(user));
        }
    };

    public static Object getService(Class<?> type) {
        return type == LoginService.class ? LOGIN_SERVICE : null;
    }
}
