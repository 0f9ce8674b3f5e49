/*
 * Serializable message with a public position and an isItemClick flag, both filled in by its
 * constructor.
 */
package com.alibaba.cun.assistant.work.message;

import java.io.Serializable;

/**
 * 刷新插件
 */

public class AddPluginMessage implements Serializable{
    public int position;
    public boolean isItemClick;

    public AddPluginMessage(int position, boolean isItemClick) {
        this.position = position;
        this.isItemClick = isItemClick;
    }
}
