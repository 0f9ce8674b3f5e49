/*
 * Shows the static empty-state row of the message tab; binding only keeps a reference to the item.
 */
package com.alibaba.cun.assistant.module.message.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.message.R;
import com.alibaba.cun.assistant.module.message.model.bean.MessageEmptyItem;
import com.alibaba.cun.assistant.module.message.model.bean.MessageTabItem;
import com.alibaba.cun.assistant.work.widget.CunBaseViewHolder;

public class MessageTabEmptyViewHolder extends CunBaseViewHolder<MessageTabItem<MessageEmptyItem>> {

    /**
     * Looked up from the same layout as MessageTabEmptyColorViewHolder, but nothing in this class
     * changes it.
     */
    private View emptyLayout;

    private MessageTabItem<MessageEmptyItem> messageTabItem;

    public MessageTabEmptyViewHolder(ViewGroup parent) {
        super(parent, R.layout.message_tab_empty_view_holder);
        emptyLayout = $(R.id.message_tab_empty_layout);
    }

    @Override
    public void bindData(MessageTabItem<MessageEmptyItem> messageTabItem) {
        // No views change, so the row always looks exactly as inflated.
        this.messageTabItem = messageTabItem;
    }

}
