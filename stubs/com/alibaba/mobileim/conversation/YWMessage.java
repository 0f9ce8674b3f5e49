// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.conversation;

/** Stand-in for the chat SDK: one chat message (sub type 0 text, 1 image; an image's content is its path). */
public class YWMessage {
    final int subType;
    final String content;
    String authorUserId;
    long time;

    YWMessage(int subType, String content) {
        this.subType = subType;
        this.content = content;
    }

    public int getSubType() {
        return subType;
    }

    public String getContent() {
        return content;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    public long getTimeInMillisecond() {
        return time;
    }
}
