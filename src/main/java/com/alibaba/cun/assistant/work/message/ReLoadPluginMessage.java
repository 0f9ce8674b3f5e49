/*
 * Serializable message with no fields, so receivers can tell it apart only by its class.
 */
package com.alibaba.cun.assistant.work.message;

import java.io.Serializable;

/**
 * 服务端数据更新 刷新请求
 */

public class ReLoadPluginMessage implements Serializable{
    public ReLoadPluginMessage() {
    }
}
