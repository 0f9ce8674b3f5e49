/*
 * Base view model carrying only a default icon string, shared by the subclasses the factory
 * returns.
 */
package com.alibaba.cun.assistant.module.message.model;

public class MessageViewModel {
    /**
     * 当前消息的默认图标
     */
    public String defaultIcon;
}
