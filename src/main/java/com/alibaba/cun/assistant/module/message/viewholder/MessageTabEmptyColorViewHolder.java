/*
 * Fills the empty spacer row of the message tab with a background colour taken from its item, or
 * white when no colour is given.
 */
package com.alibaba.cun.assistant.module.message.viewholder;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.cun.assistant.module.message.R;
import com.alibaba.cun.assistant.module.message.model.bean.MessageColorBackgroundItem;
import com.alibaba.cun.assistant.module.message.model.bean.MessageTabItem;
import com.alibaba.cun.assistant.work.widget.CunBaseViewHolder;
import com.taobao.cun.util.StringUtil;

public class MessageTabEmptyColorViewHolder extends CunBaseViewHolder<MessageTabItem<MessageColorBackgroundItem>> {

    private View emptyLayout;

    private MessageTabItem<MessageColorBackgroundItem> messageTabItem;

    public MessageTabEmptyColorViewHolder(ViewGroup parent) {
        super(parent, R.layout.message_tab_empty_view_holder);
        emptyLayout = $(R.id.message_tab_empty_layout);
    }

    @Override
    public void bindData(MessageTabItem<MessageColorBackgroundItem> messageTabItem) {
        this.messageTabItem = messageTabItem;
        // With no data, the background stays as it was last set.
        if (this.messageTabItem.getData() == null) {
            return;
        }
        if (StringUtil.isNotBlank(this.messageTabItem.getData().backGroundColor)) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on other text, which is not caught here.
            emptyLayout.setBackgroundColor(Color.parseColor(this.messageTabItem.getData().backGroundColor));
        } else {
            // The white fallback resets a recycled holder that earlier showed another colour.
            emptyLayout.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
        }
    }

}
