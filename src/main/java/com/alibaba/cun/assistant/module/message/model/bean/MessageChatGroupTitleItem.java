/*
 * Title row for a chat group. It keeps the group it heads plus an ext string that the constructor
 * leaves unset.
 */
package com.alibaba.cun.assistant.module.message.model.bean;

public class MessageChatGroupTitleItem {
    public MessageChatGroupTitleItem(String title, GroupChatResponse.Data.Value value) {
        this.title = title;
        this.groupValue = value;
    }

    public String title;
    public GroupChatResponse.Data.Value groupValue;
    public String ext;
}
