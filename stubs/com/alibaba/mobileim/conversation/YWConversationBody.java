// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.conversation;

/** Stand-in for the chat SDK: what a conversation is about. */
public class YWConversationBody {
}
