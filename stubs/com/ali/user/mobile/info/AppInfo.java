// Stand-in for the sign-in SDK (see README, stand-ins).
package com.ali.user.mobile.info;

public final class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    /** No device-risk token is issued without the SDK's security service. */
    public String getUmidToken() {
        return "";
    }
}
