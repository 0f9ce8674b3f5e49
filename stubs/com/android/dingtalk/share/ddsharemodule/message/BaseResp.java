// Stand-in for the DingTalk share SDK (see README, stand-ins): the app's answer to a request.
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseResp {
    public int mErrCode;
    public String mErrStr;

    public abstract int getType();
}
