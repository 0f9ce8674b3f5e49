// Stand-in for the DingTalk share SDK (see README, stand-ins). The DingTalk app is a separate
// program that is not on this device, so no request reaches it and no answer comes back.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.util.Log;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public final class DDShareApiFactory {

    private DDShareApiFactory() {
    }

    public static IDDShareApi createDDShareApi(final Context context, final String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean sendReq(BaseReq req) {
                Log.w("DDShareApi", "DingTalk is not installed; request for " + appId + " not sent");
                return false;
            }

            @Override
            public boolean isDDAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.alibaba.android.rimet", 0);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public boolean isDDSupportAPI() {
                return false;
            }
        };
    }
}
