package com.alibaba.cun.assistant.module.message.model.bean;

/**
 * One row of the message tab: its view type and the data its holder binds.
 */
public class MessageTabItem<T> {

    private final int type;

    private final T data;

    public MessageTabItem(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
