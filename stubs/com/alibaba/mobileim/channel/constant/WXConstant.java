// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.channel.constant;

/** Stand-in for the chat SDK: the app ids of its account systems. */
public class WXConstant {
    public static class APPID {
        public static final int APPID_OPENIM = 2;
    }

    /** The core's sign-in codes; the stand-in core has no text of its own for any of them. */
    public static class LOGONTYPE {
        public static String getErrorDescription(int code) {
            return null;
        }
    }
}
