// Stand-in for the sign-in SDK (see README, stand-ins).
// Finishing a sign-in that another app authorised: never reached under the stand-in (SsoLogin
// reports every such result as failed), so these do nothing.
package com.taobao.android;

import android.app.Activity;
import android.os.Bundle;

import com.ali.user.mobile.model.LoginParam;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;

public final class TBSsoLogin {

    private TBSsoLogin() {
    }

    public static void login(Activity activity, Bundle extras, ISsoRemoteParam param) {
    }

    public static void loginWithAuthCode(Activity activity, String authCode, String desKey) {
    }

    public static void loginAfterH5(Activity activity, LoginParam loginParam) {
    }
}
