// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;
import android.widget.EditText;

/** Stand-in for the chat SDK: what a chat page hands its UI advice once it is set up. */
public interface IMChattingBizService {
    Fragment getFragment();

    ReplyBar getChattingReplyBar();

    interface ReplyBar {
        EditText getInputEditTextView();
    }
}
