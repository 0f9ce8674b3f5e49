/*
 * Row item holding only a background colour string. The no-argument constructor leaves it null.
 */
package com.alibaba.cun.assistant.module.message.model.bean;

public class MessageColorBackgroundItem {
    public String backGroundColor;

    public MessageColorBackgroundItem(String backGroundColor) {
        this.backGroundColor = backGroundColor;
    }
    public MessageColorBackgroundItem(){}
}
