/*
 * Serializable message with no fields, so receivers can tell it apart only by its class.
 */
package com.alibaba.cun.assistant.work.message;

import java.io.Serializable;

/**
 * 顶部导航栏刷新
 */

public class ReLoadTabMessage implements Serializable{
    public ReLoadTabMessage() {
    }
}
