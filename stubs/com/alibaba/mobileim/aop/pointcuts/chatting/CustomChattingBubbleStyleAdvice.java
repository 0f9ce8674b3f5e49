// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.graphics.Bitmap;
import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

/** Stand-in for the chat SDK: hooks of the chat page (the page calls them on its advice). */
public interface CustomChattingBubbleStyleAdvice extends Advice {
    Bitmap processBitmapOfLeftImageMsg(Bitmap bitmap);
    Bitmap processBitmapOfRightImageMsg(Bitmap bitmap);
    int getLeftTextMsgBackgroundResId();
    int getRightTextMsgBackgroundResId();
    int getLeftImageMsgBackgroundResId();
    int getRightImageMsgBackgroundResId();
    int getRightGeoMsgBackgroundResId(YWConversation conversation);
    int getLeftGeoMsgBackgroundResId(YWConversation conversation);
    int getRightCustomMsgBackgroundResId(YWConversation conversation);
    int getLeftCustomMsgBackgroundResId(YWConversation conversation);
    int getTBGoodsItemMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean isLeft);
    int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean isReceivedMsg);
    boolean needCustomBubbleImageView();
    boolean needRoundChattingImage();
    int getRoundRectRadius();
    float getRoundRadiusDps();
}
