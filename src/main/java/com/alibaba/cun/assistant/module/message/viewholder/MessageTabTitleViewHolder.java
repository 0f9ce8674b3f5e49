/*
 * Shows a section title row in the message tab, using the title text from its item.
 */
package com.alibaba.cun.assistant.module.message.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.message.R;
import com.alibaba.cun.assistant.module.message.model.bean.MessageTabItem;
import com.alibaba.cun.assistant.module.message.model.bean.MessageTitleItem;
import com.alibaba.cun.assistant.work.widget.CunBaseViewHolder;
import com.taobao.cun.util.StringUtil;

public class MessageTabTitleViewHolder extends CunBaseViewHolder<MessageTabItem<MessageTitleItem>> {

    private TextView msgTv;
    private MessageTabItem<MessageTitleItem> messageTabItem;

    public MessageTabTitleViewHolder(ViewGroup parent) {
        super(parent, R.layout.message_tab_title_view_holder);
        msgTv = (TextView) $(R.id.message_tab_title__msg_tv);
    }

    @Override
    public void bindData(MessageTabItem<MessageTitleItem> messageTabItem) {
        this.messageTabItem = messageTabItem;
        // A null payload returns early and leaves the previous text in place.
        if (this.messageTabItem.getData() == null) {
            return;
        }
        if (StringUtil.isNotBlank(this.messageTabItem.getData().title)) {
            msgTv.setText(this.messageTabItem.getData().title);
        } else {
            // Clearing blank titles stops a recycled holder from showing an older section's title.
            msgTv.setText("");
        }
    }

}
