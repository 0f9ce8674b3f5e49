// Stand-in for the sign-in SDK (see README, stand-ins).
package com.ali.user.mobile.info;

public final class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    /** The version of this stand-in. */
    public String getSdkVersion() {
        return "android_stub_1.0";
    }

    /** The analytics device id. */
    public String getUtdid() {
        return com.ut.device.UTDevice.getUtdid(com.taobao.tao.Globals.getApplication());
    }

    /** No device-risk token is issued without the SDK's security service. */
    public String getUmidToken() {
        return "";
    }
}
