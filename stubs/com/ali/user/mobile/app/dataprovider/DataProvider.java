// Stand-in for the sign-in SDK (see README, stand-ins).
// The data provider holds what the app gave the SDK at init (see login4android.Login.init).
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

import java.util.Map;

public class DataProvider {
    private Context context;
    private String ttid;
    private String appkey;
    private int envType;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setTTID(String ttid) {
        this.ttid = ttid;
    }

    public void setEnvType(int envType) {
        this.envType = envType;
    }

    public String getTTID() {
        return ttid;
    }

    public String getAppkey() {
        return appkey;
    }

    public int getEnvType() {
        return envType;
    }

    /** Extra headers of the sign-in requests; none by default. */
    public Map<String, String> getAdditionalHeaders() {
        return null;
    }

    /** The stand-in runs on no device that has a phone identity. */
    public String getImei() {
        return null;
    }

    public String getImsi() {
        return null;
    }

    public String getDeviceId() {
        return null;
    }

    /** No other sign-in app takes part, so there is no SSO key. */
    public String getAlipaySsoDesKey() {
        return null;
    }
}
