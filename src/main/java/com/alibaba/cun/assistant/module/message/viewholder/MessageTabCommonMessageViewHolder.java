/*
 * Renders one message-category row in the message tab, with icon, unread badge, title, content
 * preview and time. Tapping the row opens that category's list and marks the category as read.
 * bindData must run before a click, because onClick reads the messageItem it stores.
 */
package com.alibaba.cun.assistant.module.message.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.message.R;
import com.alibaba.cun.assistant.module.message.model.bean.MessageTabItem;
import com.alibaba.cun.assistant.module.message.util.MessageTraceUtil;
import com.alibaba.cun.assistant.work.tools.CommonUtil;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.alibaba.cun.assistant.work.widget.CunBaseViewHolder;
import com.alibaba.cun.assistant.work.widget.RedTipImageView;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.message.MessageService;
import com.taobao.cun.bundle.message.model.MessageMainItem;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

public class MessageTabCommonMessageViewHolder extends CunBaseViewHolder<MessageTabItem<MessageMainItem>> implements View.OnClickListener{

    MessageMainItem messageItem;
    
    /**
     * These lookups run as field initializers, after the super constructor returns and before the
     * constructor body, so they find views in the inflated row.
     */
    RedTipImageView icon = (RedTipImageView)itemView.findViewById(R.id.alarm);
    TextView msgTitle = (TextView)itemView.findViewById(R.id.title);
    TextView msgContent = (TextView)itemView.findViewById(R.id.info);
    TextView timeView = (TextView)itemView.findViewById(R.id.time);
    View rootView = itemView.findViewById(R.id.root);
    
    public MessageTabCommonMessageViewHolder(ViewGroup parent) {
        super(parent, R.layout.message_frag_item);
        // Only the R.id.root view gets the listener, so taps must land inside it.
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        MessageTraceUtil.widgetUsed("MessageList_"+this.messageItem.msgType, null);
        // A server-supplied listRouteURL wins; otherwise a "message/list" URL is built carrying
        // the type id, title and default icon for the list page.
        if(StringUtil.isNotBlank(this.messageItem.listRouteURL)){
            BundlePlatform.route(v.getContext(),this.messageItem.listRouteURL,null);
        }else{
            UrlBuilder builder = new UrlBuilder();
            builder.setHost("message/list").addParam("messageId", messageItem.msgType)
                    .addParam("messageTitle", messageItem.msgTypeTitle)
                    .addParam("messageDefaultIcon", messageItem.icon);
            RouterAnimHelper.router(v.getContext(), builder.build());
        }

        // The category is marked read through MessageService after navigating. The local count is
        // then zeroed so that the badge clears at once and stays cleared if this same item object
        // is bound again.
        BundlePlatform.getService(MessageService.class).msgSetStatus(this.messageItem.msgType, null);
        messageItem.unReadCnt = 0;
        icon.setNum(messageItem.unReadCnt);
    }

    @Override
    public void bindData(MessageTabItem<MessageMainItem> messageTabItem) {

        messageItem = messageTabItem.getData();
        msgTitle.setText(messageItem.msgTypeTitle);

        // Blank content and a non-positive create time each collapse their view with GONE, so the
        // row shrinks instead of showing empty space.
        if(StringUtil.isNotBlank(messageItem.content)){
            msgContent.setVisibility(View.VISIBLE);
            msgContent.setText(messageItem.content);
        }else{
            msgContent.setVisibility(View.GONE);
        }

        if(messageItem.msgCreateTime>0){
            timeView.setText(CommonUtil.parseTime4Msg(messageItem.msgCreateTime));
            timeView.setVisibility(View.VISIBLE);
        }else{
            timeView.setVisibility(View.GONE);
        }

        if(StringUtil.isNotBlank(messageItem.icon)){
            BundlePlatform.getService(PhotoMediaService.class).loadPhoto(messageItem.icon, icon);
        }else{
            icon.setImageDrawable(null);
        }

        // The badge count is set on every bind, so a recycled holder never keeps another item's
        // count.
        icon.setNum(messageItem.unReadCnt);
    }
}
