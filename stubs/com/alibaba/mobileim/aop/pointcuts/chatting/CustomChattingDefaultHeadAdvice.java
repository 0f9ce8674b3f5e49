// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.aop.pointcuts.chatting;

import com.alibaba.mobileim.aop.Advice;

/** Stand-in for the chat SDK: hooks of the chat page (the page calls them on its advice). */
public interface CustomChattingDefaultHeadAdvice extends Advice {
    int getDefaultTribeHeadImageResId();
    int getDefaultHeadImageResId();
    int getDefaultRoomHeadImageResId();
    boolean isNeedRoundRectHead();
}
