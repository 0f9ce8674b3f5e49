/*
 * Router action that opens the system Wi-Fi settings screen from the caller's context.
 */
package com.alibaba.cun.assistant.module.home.action;

import android.content.Intent;
import android.support.annotation.Keep;

import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.router.RouterMessage;

public class WifiSetingAction
{
    @Keep
    @BundleAction(uri = "profile/routerwifisettingnew")
    public void jumptowifisetting(RouterMessage message, InvokeCallback callback)
    {
        // This action string is the value of Settings.ACTION_WIFI_SETTINGS.
        Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
        message.androidContext.startActivity(wifiSettingsIntent);
    }

}
