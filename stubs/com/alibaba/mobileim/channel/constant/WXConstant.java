// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.channel.constant;

/** Stand-in for the chat SDK: the app ids of its account systems. */
public class WXConstant {
    public static class APPID {
        public static final int APPID_OPENIM = 2;
    }
}
