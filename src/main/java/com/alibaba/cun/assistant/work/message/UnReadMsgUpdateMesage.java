/*
 * Serializable message carrying an unread count; the constructor always replaces the field's -1
 * default with its argument.
 */
package com.alibaba.cun.assistant.work.message;

import java.io.Serializable;

/**
 * 未读数量更新message
 */
@SuppressWarnings("unused")
public class UnReadMsgUpdateMesage implements Serializable {

    public int unReadCount = -1;

    public UnReadMsgUpdateMesage(int unReadCount) {
        this.unReadCount = unReadCount;
    }

}
