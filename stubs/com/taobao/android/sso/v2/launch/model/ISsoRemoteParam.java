// Stand-in for the sign-in SDK (see README, stand-ins).
package com.taobao.android.sso.v2.launch.model;

public interface ISsoRemoteParam {
    String getTtid();

    String getImei();

    String getImsi();

    String getDeviceId();

    String getAppKey();

    String getUmidToken();

    String getAtlas();

    String getApdid();

    String getServerTime();
}
