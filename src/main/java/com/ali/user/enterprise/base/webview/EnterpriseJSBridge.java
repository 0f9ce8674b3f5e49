package com.ali.user.enterprise.base.webview;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.ali.user.enterprise.Login;

/**
 * The login page's bridge ("aluEnterpriseJSBridge"): the page hands over the token of a login
 * it completed ("tokenLogin", params are the token), which logs the user in.
 */
public class EnterpriseJSBridge extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("tokenLogin".equals(action)) {
            Login.loginWithToken(params);
            callback.success();
            return true;
        }
        return false;
    }
}
