// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.login.YWLoginState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the chat SDK: the signed-in user's conversations, latest first. */
public class ConversationService {
    private final YWIMCore core;
    private final List<YWConversation> conversations = new ArrayList<>();

    public ConversationService(YWIMCore core) {
        this.core = core;
    }

    String signedInUser() {
        return core.getLoginState() == YWLoginState.success ? core.getLoginUserId() : null;
    }

    public synchronized List<YWConversation> getConversationList() {
        List<YWConversation> list = new ArrayList<>(conversations);
        Collections.sort(list, (a, b) -> Long.compare(time(b), time(a)));
        return list;
    }

    private static long time(YWConversation conversation) {
        YWMessage latest = conversation.getLastestMessage();
        return latest == null ? 0 : latest.getTimeInMillisecond();
    }

    /** Messages from others that are not read: none reach this device without a chat server. */
    public int getAllUnreadCount() {
        return 0;
    }

    public Creater getConversationCreater() {
        return new Creater();
    }

    public class Creater {
        public YWConversation createConversationIfNotExist(String userId) {
            if (userId == null || userId.trim().isEmpty()) {
                return null;
            }
            synchronized (ConversationService.this) {
                for (YWConversation conversation : conversations) {
                    if (conversation.getConversationId().equals(userId)) {
                        return conversation;
                    }
                }
                YWConversation conversation = new YWConversation(ConversationService.this, userId, YWConversationType.P2P, new YWConversationBody());
                conversations.add(conversation);
                return conversation;
            }
        }
    }
}
