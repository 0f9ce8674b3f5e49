// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.conversation;

/** Stand-in for the chat SDK: what a conversation is about. */
public class YWConversationBody {
}
