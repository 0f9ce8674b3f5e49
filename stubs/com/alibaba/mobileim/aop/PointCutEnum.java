// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.aop;

/** Stand-in for the chat SDK: the points the app customises. */
public enum PointCutEnum {
    YWSDK_GLOBAL_CONFIG_POINTCUT, NOTIFICATION_POINTCUT, CONVERSATION_FRAGMENT_UI_POINTCUT,
    CONVERSATION_FRAGMENT_OPERATION_POINTCUT, CONTACTS_UI_POINTCUT, CONTACTS_OP_POINTCUT, CHATTING_FRAGMENT_UI_POINTCUT,
    COMMON_WIDGET_POINTCUT
}
