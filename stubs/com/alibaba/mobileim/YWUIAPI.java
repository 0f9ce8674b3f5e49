// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim;

/** Stand-in for the chat SDK: which web page URLs open a chat (a "#!dialog-<peer>-..." fragment). */
public class YWUIAPI {
    static final String DIALOG_MARK = "#!dialog-";

    public static boolean shouldHandleUrlForChatting(String url) {
        return url != null && url.contains(DIALOG_MARK);
    }
}
