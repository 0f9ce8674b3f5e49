/*
 * Chooses a view model subclass from a message type string. The input can be either a message item
 * or a raw JSON object.
 */
package com.alibaba.cun.assistant.module.message.model;

import com.alibaba.cun.assistant.module.message.viewholder.NormalMessageViewModel;
import com.alibaba.cun.assistant.module.message.viewholder.SystemMessageViewModel;
import com.alibaba.cun.assistant.module.message.viewholder.TransactionMessageViewModel;
import com.taobao.cun.bundle.message.model.MessageItem;

import org.json.JSONObject;

public class MessageViewModelFactory {
    /**
     * Express and system types get their own models, and any other type falls back to the normal
     * model. A null msgType throws.
     */
    public static MessageViewModel getViewModel(String msgType, MessageItem messageItem) {
        if(msgType.equals("cunpartnerExpress")){
            return new ExpressMessageViewModel(messageItem);
        }else if(msgType.equals("cunpartnerSystem")) {
            return new SystemMessageViewModel(messageItem);
        }else{
            return new NormalMessageViewModel(messageItem);
        }
    }

    /**
     * Only the transaction type is handled here. Every other type returns null, so callers must
     * check the result.
     */
    public static MessageViewModel getViewModel(String msgType, JSONObject object) {
        switch (msgType) {
            case "cunpartnerTransaction":
                return new TransactionMessageViewModel(object);

            default:
                return null;
        }
    }
}
