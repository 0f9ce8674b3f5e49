package com.alibaba.cun.assistant.module.message.model.bean;

/**
 * 主要用于 各个业务线的标题栏信息 和 系统消息
 */
public class MessageTitleItem {
    /**
     * Only title is set; ext stays null until assigned.
     */
    public MessageTitleItem(String title) {
        this.title = title;
    }

    public String title;
    //用于记录额外的信息
    public String ext;
}
