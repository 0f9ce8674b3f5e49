// Stand-in for the share-password SDK (see README, stand-ins): a made password and its link.
package com.taobao.share.taopassword.busniess.model;

public class ALPassWordContentModel {
    public String content;
    public String url;
}
