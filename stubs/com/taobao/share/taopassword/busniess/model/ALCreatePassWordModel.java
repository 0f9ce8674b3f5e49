// Stand-in for the share-password SDK (see README, stand-ins): what a password is made for.
package com.taobao.share.taopassword.busniess.model;

public class ALCreatePassWordModel {
    public String bizId;
    public String title;
    public String targetUrl;
    public String picUrl;
    public String templateId;
    public String popType;
    public String target;
    private String sourceType;

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
