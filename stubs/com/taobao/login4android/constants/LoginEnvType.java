// Stand-in for the sign-in SDK's environment type (see README, stand-ins).
package com.taobao.login4android.constants;

public enum LoginEnvType {
    DEV(0), PRE(1), ONLINE(2);

    private final int sdkEnvType;

    LoginEnvType(int sdkEnvType) {
        this.sdkEnvType = sdkEnvType;
    }

    public int getSdkEnvType() {
        return sdkEnvType;
    }
}
