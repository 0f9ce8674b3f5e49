/*
 * Writes one info-level log line per key step, tagged with the SDK tag. The line carries the
 * calling thread and the SDK version, plus the last logged-in user whenever the login service
 * reports a valid one.
 */
package com.o2o.ad.utils;

import android.text.TextUtils;

import com.o2o.ad.global.Constants;
import com.taobao.alimama.services.BaseServices;
import com.taobao.alimama.services.IBaseService;
import com.taobao.alimama.services.ILoginInfoService;
import com.taobao.alimama.services.LoginInfo;
import com.taobao.muniontaobaosdk.util.TaoLog;

/**
 * 关键环节统计，输出本地日志
 */
public final class KeySteps {

    public static void logStep(String step, String... args) {
        String userName = "";
        String userId = "";
        ILoginInfoService login = (ILoginInfoService) BaseServices.instance().getService(IBaseService.Names.SERVICE_LOGIN.name());
        LoginInfo loginInfo = login.getLastLoginUserInfo();
        if (loginInfo != null && loginInfo.isValid()) {
            userName = loginInfo.nickname;
            userId = loginInfo.userId;
        }
        String tname = Thread.currentThread().getName();
        String ver = Constants.SDK_VERSION;
        // For example, step "show" with args "a","b" on thread main with no valid login gives
        // [step=show,th=main,ver=5.9.0,user=,uid=] args: a,b, because the user fields stay empty.
        String text = String.format("[step=%s,th=%s,ver=%s,user=%s,uid=%s] args: %s", step, tname, ver, userName, userId, TextUtils.join(",", args));
        TaoLog.Logi(Constants.TAG, text);
    }
}
