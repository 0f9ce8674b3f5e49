package com.alibaba.mobileim.conversation;

/** Stand-in for the chat SDK: what a conversation is about. */
public class YWConversationBody {
}
