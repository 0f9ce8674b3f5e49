// Stand-in for the sign-in SDK (see README, stand-ins).
package com.ali.user.mobile.common.api;

public final class AliUserLogin {

    public static LoginApprearanceExtensions mAppreanceExtentions = new LoginApprearanceExtensions();

    private AliUserLogin() {
    }

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        mAppreanceExtentions = extensions;
    }
}
