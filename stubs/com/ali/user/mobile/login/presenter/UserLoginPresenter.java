// Stand-in for the sign-in SDK (see README, stand-ins).
// Holds the sign-in parameters the sign-in screen was opened with.
package com.ali.user.mobile.login.presenter;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.ali.user.mobile.model.LoginParam;

public class UserLoginPresenter {

    private LoginParam loginParam;

    public void setIntent(Intent intent) {
        String param = intent == null ? null : intent.getStringExtra("PARAM_LOGIN_PARAM");
        loginParam = param == null ? null : JSON.parseObject(param, LoginParam.class);
    }

    public LoginParam getLoginParam() {
        return loginParam;
    }
}
