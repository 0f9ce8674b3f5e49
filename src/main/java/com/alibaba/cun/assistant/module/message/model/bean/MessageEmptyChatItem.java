/*
 * Empty-chat row tied to a group value. The no-argument constructor leaves that value null.
 */
package com.alibaba.cun.assistant.module.message.model.bean;

public class MessageEmptyChatItem {
    public MessageEmptyChatItem(GroupChatResponse.Data.Value value) {
        groupValue = value;
    }
    public MessageEmptyChatItem(){}
    public GroupChatResponse.Data.Value groupValue;
}
