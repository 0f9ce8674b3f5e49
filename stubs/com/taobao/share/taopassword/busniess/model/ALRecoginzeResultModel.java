// Stand-in for the share-password SDK (see README, stand-ins): what a password stands for.
package com.taobao.share.taopassword.busniess.model;

public class ALRecoginzeResultModel {
    public String password;
    public String url;
    public String picUrl;
    public String title;
    private String extendInfo;

    public String getExtendInfo() {
        return extendInfo;
    }
}
