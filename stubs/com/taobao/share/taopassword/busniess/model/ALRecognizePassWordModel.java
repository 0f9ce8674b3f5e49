// Stand-in for the share-password SDK (see README, stand-ins): a text to read a password from,
// or type "pic" to look for a picture password.
package com.taobao.share.taopassword.busniess.model;

public class ALRecognizePassWordModel {
    public String text;
    public String type;
}
