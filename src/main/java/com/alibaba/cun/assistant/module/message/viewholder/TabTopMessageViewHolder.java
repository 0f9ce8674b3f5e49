/*
 * Binds one top-of-tab message entry to a row showing an icon with an unread-count badge and a
 * type title, and handles taps on that row. The constructor inflates the layout and registers the
 * holder itself as the row's click listener. bindData stores the item so that onClick can read it
 * later. Tapping an entry whose msgType is "wangwang" only shows a toast; any other type logs a
 * usage event and routes to the announcement list.
 */
package com.alibaba.cun.assistant.module.message.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.message.R;
import com.alibaba.cun.assistant.module.message.model.bean.MessageTabItem;
import com.alibaba.cun.assistant.module.message.util.MessageTraceUtil;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.alibaba.cun.assistant.work.widget.CunBaseViewHolder;
import com.alibaba.cun.assistant.work.widget.RedTipImageView;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.message.model.MessageMainItem;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.ToastHelper;

public class TabTopMessageViewHolder extends CunBaseViewHolder<MessageTabItem<MessageMainItem>> implements View.OnClickListener{

    /**
     * Last bound item. It is null until bindData runs, and onClick checks for that before reading
     * it.
     */
    private MessageTabItem<MessageMainItem> messageTabItem;

    private RedTipImageView iconImg;
    private TextView msgTv;

    public TabTopMessageViewHolder(ViewGroup parent) {
        super(parent, R.layout.message_tab_item_top_msg);
        iconImg = (RedTipImageView) $(R.id.message_tab_item_top__msg_img);
        msgTv = (TextView) $(R.id.message_tab_item_top__msg_tv);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(MessageTabItem<MessageMainItem> data) {
        this.messageTabItem = data;
        // The item is stored before this check, so when its data is null onClick still sees it and
        // returns early.
        if(messageTabItem.getData() == null){
            return;
        }
        if(StringUtil.isNotBlank(messageTabItem.getData().icon)){
            BundlePlatform.getService(PhotoMediaService.class).loadPhoto(messageTabItem.getData().icon,iconImg);
        }else{
            // Clearing the drawable keeps a recycled row from showing the previous item's icon.
            iconImg.setImageDrawable(null);
        }
        if(StringUtil.isNotBlank(messageTabItem.getData().msgTypeTitle)){
            msgTv.setText(messageTabItem.getData().msgTypeTitle);
        }
        iconImg.setNum(data.getData().unReadCnt);
    }

    @Override
    public void onClick(View v) {
        if(messageTabItem == null || messageTabItem.getData() == null){
            return;
        }
        if("wangwang".equals(messageTabItem.getData().msgType)){
            ToastHelper.showToast("亲，旺旺聊天模块已下线，请到淘宝上进行聊天");
        }else{
            MessageTraceUtil.widgetUsed("TopToolAnnounce", null);
            RouterAnimHelper.router(v.getContext(), "app/message/ann/list__onActivityResult");
        }
    }


}
