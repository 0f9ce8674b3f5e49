// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim;

/** Stand-in for the chat SDK: which web page URLs open a chat (a "#!dialog-<peer>-..." fragment). */
public class YWUIAPI {
    static final String DIALOG_MARK = "#!dialog-";

    public static boolean shouldHandleUrlForChatting(String url) {
        return url != null && url.contains(DIALOG_MARK);
    }
}
