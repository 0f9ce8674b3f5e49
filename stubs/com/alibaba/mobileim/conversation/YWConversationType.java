// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.conversation;

/** Stand-in for the chat SDK: a one-to-one, group or shop chat, or a custom conversation the app keeps. */
public enum YWConversationType {
    P2P, Tribe, SHOP, Custom
}
