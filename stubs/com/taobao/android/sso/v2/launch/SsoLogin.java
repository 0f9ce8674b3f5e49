// Stand-in for the sign-in SDK (see README, stand-ins).
// Sign-in through another installed app: no such app takes part under the stand-in, so a launch
// does nothing and a result that comes back is reported as failed.
package com.taobao.android.sso.v2.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alipay.auth.mobile.api.IAlipayAuthEventHandler;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;

public final class SsoLogin {

    private SsoLogin() {
    }

    public static boolean isSupportTBSsoV2(Context context) {
        return false;
    }

    public static boolean isSupportAliaySso() {
        return false;
    }

    public static void launchTao(Activity activity, ISsoRemoteParam param) {
    }

    public static void launchAlipay(Activity activity, String tradeInfo) {
    }

    public static boolean isAlipayAuthCallBack(Intent intent) {
        return false;
    }

    public static void handleAlipaySSOIntent(Intent intent, IAlipayAuthEventHandler handler) {
        handler.alipayAuthFailure();
    }

    public static void handleResultIntent(ILoginListener listener, Intent intent) {
        listener.onFail(new SSOException("no sign-in app"));
    }
}
