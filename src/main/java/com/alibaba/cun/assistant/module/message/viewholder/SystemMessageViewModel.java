/*
 * System message view model that reuses NormalMessageViewModel construction as is, adding nothing.
 */
package com.alibaba.cun.assistant.module.message.viewholder;

import com.taobao.cun.bundle.message.model.MessageItem;

public class SystemMessageViewModel extends NormalMessageViewModel{
    public SystemMessageViewModel(MessageItem messageItem) {
        super(messageItem);
    }
}
