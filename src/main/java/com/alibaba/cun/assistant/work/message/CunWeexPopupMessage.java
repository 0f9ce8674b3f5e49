/*
 * Serializable message with no fields, so receivers can tell it apart only by its class.
 */
package com.alibaba.cun.assistant.work.message;

import java.io.Serializable;

/**
 * 村小二插件弹框
 */

public class CunWeexPopupMessage implements Serializable{
    public CunWeexPopupMessage() {
    }
}
