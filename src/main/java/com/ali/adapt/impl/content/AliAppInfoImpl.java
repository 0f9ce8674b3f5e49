/*
 * Answers app identity queries by reading the running application's label, the Taobao package info
 * for version and ttid, and the SDK config for the app key.
 */
package com.ali.adapt.impl.content;

import android.content.Context;
import android.taobao.common.SDKConfig;

import com.ali.adapt.api.content.AliAppInfo;
import com.taobao.tao.Globals;
import com.taobao.tao.TaoPackageInfo;

public class AliAppInfoImpl implements AliAppInfo {

    @Override
    public String getAppName() {
        return getAppLabel(Globals.getApplication());
    }

    /**
     * The label comes from the package manager's view of the application and is turned into a
     * String, since loadLabel returns a CharSequence.
     */
    private static String getAppLabel(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    @Override
    public String getVersion() {
        return TaoPackageInfo.getVersion();
    }

    @Override
    public String getAppKey() {
        return SDKConfig.getInstance().getGlobalAppkey();
    }

    @Override
    public String getTtid() {
        return TaoPackageInfo.getTTID();
    }
}
