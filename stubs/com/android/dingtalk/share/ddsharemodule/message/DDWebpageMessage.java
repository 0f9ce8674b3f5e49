// Stand-in for the DingTalk share SDK (see README, stand-ins): a web page body.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage implements IMediaObject {
    public String mUrl;
}
