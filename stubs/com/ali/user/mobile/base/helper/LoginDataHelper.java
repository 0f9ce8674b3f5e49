// Stand-in for the sign-in SDK (see README, stand-ins): a login answer's data becomes the
// session (login4android.session.SessionManager).
package com.ali.user.mobile.base.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.session.SessionManager;
import com.taobao.tao.Globals;

public final class LoginDataHelper {

    private LoginDataHelper() {
    }

    /**
     * Takes sid, userId, nick and autoLoginToken from the answer's "data" JSON and the login
     * token; with needBroadcast the login's success is broadcast.
     */
    public static void processLoginReturnData(boolean needBroadcast, LoginReturnData data, String browserRefUrl) {
        JSONObject session = data.data == null ? new JSONObject() : JSON.parseObject(data.data);
        String autoLoginToken = session.getString("autoLoginToken");
        SessionManager.getInstance(Globals.getApplication()).onLogin(session.getString("sid"),
                session.getString("userId"), session.getString("nick"),
                autoLoginToken != null ? autoLoginToken : data.token, data.loginType);
        if (needBroadcast) {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS, false, browserRefUrl);
        }
    }
}
