// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import com.alibaba.mobileim.aop.Advice;

/** Stand-in for the chat SDK: hooks of the chat page (the page calls them on its advice). */
public interface CustomChattingCustomViewAdvice extends Advice {
    View getChattingFragmentCustomViewAdvice(Fragment fragment, Intent intent);
    boolean isUseChattingCustomViewAdvice(Fragment fragment, Intent intent);
}
