// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

/** Stand-in for the chat SDK: hooks of the chat page (the page calls them on its advice). */
public interface CustomChattingMessageItemAdvice extends Advice {
    boolean needShowName(YWConversation conversation, boolean isShowName);
    void modifyLeftItemParentViewAfterSetValue(YWMessage msg, RelativeLayout newParentWrapViewGroup, Fragment fragment, YWConversation conversation);
    void modifyRightItemParentViewAfterSetValue(YWMessage msg, RelativeLayout newParentWrapViewGroup, Fragment fragment, YWConversation conversation);
    void onSetAudioContentImage(ImageView imageview, int soundtime, int maxwidth);
}
