// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.conversation;

/** Stand-in for the chat SDK: a one-to-one, group or shop chat, or a custom conversation the app keeps. */
public enum YWConversationType {
    P2P, Tribe, SHOP, Custom
}
