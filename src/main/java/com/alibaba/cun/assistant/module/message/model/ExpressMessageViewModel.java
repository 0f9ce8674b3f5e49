/*
 * Extends the normal message view model with the trade id and object id copied from the message
 * item. Both are plain field copies made after the parent constructor has run.
 */
package com.alibaba.cun.assistant.module.message.model;

import com.alibaba.cun.assistant.module.message.viewholder.NormalMessageViewModel;
import com.taobao.cun.bundle.message.model.MessageItem;

public class ExpressMessageViewModel extends NormalMessageViewModel {
    public String tradeId;
    public String objectId;

    public ExpressMessageViewModel(MessageItem messageItem) {
        super(messageItem);
        tradeId = messageItem.tradeId;
        objectId = messageItem.objectId;
    }
}
