/*
 * Serializable message naming one plugin through its public pluginId, which the constructor fills
 * in.
 */
package com.alibaba.cun.assistant.work.message;

import java.io.Serializable;

/**
 * 去掉new标示message
 */
@SuppressWarnings("unused")
public class RemoveNewFlagMessage implements Serializable{

    public String pluginId;

    public RemoveNewFlagMessage(String pluginId) {
        this.pluginId = pluginId;
    }
}
