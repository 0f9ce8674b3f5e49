// Stand-in for the DingTalk share SDK (see README, stand-ins): a payment-app link body.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDZhiFuBaoMesseage implements IMediaObject {
    public String mUrl;
}
