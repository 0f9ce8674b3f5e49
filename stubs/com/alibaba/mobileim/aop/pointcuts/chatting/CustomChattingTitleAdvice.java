// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.conversation.YWConversation;

/** Stand-in for the chat SDK: hooks of the chat page (the page calls them on its advice). */
public interface CustomChattingTitleAdvice extends Advice {
    View getCustomTitleView(Fragment fragment, Context ctx, LayoutInflater inflater, YWConversation conversation);
    boolean needHideTitleView(Fragment fragment, YWConversation conversation);
}
