// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim;

/** Stand-in for the chat SDK: the app id given to YWAPI.aliInit. */
public class YWChannel {
    static int appId;
    static String appKey;

    public static int getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }
}
