// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat SDK: a conversation with one peer, kept on this device. No chat server is
 * reachable, so a sent message is only added to the conversation.
 */
public class YWConversation {
    private final ConversationService service;
    private final String conversationId;
    private final YWConversationType type;
    private final YWConversationBody body;
    final List<YWMessage> messages = new ArrayList<>();

    YWConversation(ConversationService service, String conversationId, YWConversationType type, YWConversationBody body) {
        this.service = service;
        this.conversationId = conversationId;
        this.type = type;
        this.body = body;
    }

    public String getConversationId() {
        return conversationId;
    }

    public YWConversationType getConversationType() {
        return type;
    }

    public YWConversationBody getConversationBody() {
        return body;
    }

    public List<YWMessage> getMessages() {
        return messages;
    }

    /** The latest message, or null for a conversation with none. */
    public YWMessage getLastestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public MessageSender getMessageSender() {
        return new MessageSender();
    }

    public class MessageSender {
        /** Sends as the signed-in user; fails while the chat is not signed in. */
        public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
            String self = service.signedInUser();
            if (self == null) {
                callback.onError(-1, "not signed in");
                return;
            }
            message.authorUserId = self;
            message.time = System.currentTimeMillis();
            messages.add(message);
            callback.onSuccess(message);
        }
    }
}
