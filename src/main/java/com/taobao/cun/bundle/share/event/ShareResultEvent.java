/*
 * Carries one share outcome over EventBus: copy posts channel 32 and a DingTalk web page posts
 * channel 8.
 */
package com.taobao.cun.bundle.share.event;

public class ShareResultEvent {
    public int shareChannel;
    public String shortCode;
    public boolean shareResult;

    public ShareResultEvent (int shareChannel,String shortCode,boolean shareResult){
        this.shareChannel = shareChannel;
        this.shortCode = shortCode;
        this.shareResult = shareResult;
    }
}
