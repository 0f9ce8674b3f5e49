/*
 * Serializable message carrying one public string field, jsonString, which its constructor fills
 * in.
 */
package com.alibaba.cun.assistant.work.message;

import java.io.Serializable;

/**
 * 工作台插件dialog触发
 */

public class CunWeexDialogMessage implements Serializable {

    public String jsonString;

    public CunWeexDialogMessage(String jsonString) {
        this.jsonString = jsonString;
    }
}
