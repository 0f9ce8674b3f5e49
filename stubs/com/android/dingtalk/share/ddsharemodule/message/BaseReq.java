// Stand-in for the DingTalk share SDK (see README, stand-ins).
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
    public abstract int getType();
}
