// Stand-in for the DingTalk share SDK (see README, stand-ins): a text body.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDTextMessage implements IMediaObject {
    public String mText;
}
