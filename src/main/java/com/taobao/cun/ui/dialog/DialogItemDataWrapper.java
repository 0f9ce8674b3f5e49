/*
 * Immutable pairing of one row's data with the type string that picks the holder that renders it;
 * both are set once in the constructor and only read back.
 */
package com.taobao.cun.ui.dialog;

/**
 * 列表对话框的一行：数据和渲染它的 item holder 类型（DialogEngine 里注册的类型）
 */
public class DialogItemDataWrapper {

    private final Object data;
    private final String type;

    public DialogItemDataWrapper(Object data, String type) {
        this.data = data;
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public String getType() {
        return type;
    }
}
