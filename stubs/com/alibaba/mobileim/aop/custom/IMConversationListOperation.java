// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

/** Stand-in for the chat SDK: the conversation list's clicks; false lets the page open the chat. */
public class IMConversationListOperation extends BaseAdvice {
    public IMConversationListOperation(Pointcut pointcut) {
        super(pointcut);
    }

    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        return false;
    }
}
