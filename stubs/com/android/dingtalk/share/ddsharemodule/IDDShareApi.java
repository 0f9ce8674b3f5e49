// Stand-in for the DingTalk share SDK (see README, stand-ins).
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {
    /** Hands the request to the DingTalk app; false when it could not be sent. */
    boolean sendReq(BaseReq req);

    /** Whether the DingTalk app is on this device. */
    boolean isDDAppInstalled();

    /** Whether the installed DingTalk app takes share requests. */
    boolean isDDSupportAPI();
}
