/*
 * Binds one group-chat entry of the message tab to an avatar, a "title_index" label and a member
 * count, and opens that group's chat when the row is tapped. bindData stores the item, and onClick
 * reads it back, so a click before any bind shows the "no groupId" toast. On click, the installed
 * Taobao app's version picks between two configured route prefixes: the newer one gets a group id
 * rewritten by getGroupIdFromOldGroupCcode, and the older one gets the raw groupId.
 */
package com.alibaba.cun.assistant.module.message.viewholder;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.message.R;
import com.alibaba.cun.assistant.module.message.model.bean.GroupChatResponse;
import com.alibaba.cun.assistant.module.message.model.bean.MessageTabItem;
import com.alibaba.cun.assistant.module.message.util.MessageTraceUtil;
import com.alibaba.cun.assistant.work.tools.CommonUtil;
import com.alibaba.cun.assistant.work.widget.CunBaseViewHolder;
import com.alibaba.cun.assistant.work.widget.RedTipImageView;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.net.URLEncoder;

public class ChatGroupMessageViewHolder extends CunBaseViewHolder<MessageTabItem<GroupChatResponse.Data.Value.SubGroup>> implements View.OnClickListener {

    private RedTipImageView iconImg;
    private TextView msgTv;
    private TextView countTv;
    /**
     * Both route prefixes are read from the config center each time a holder is constructed, with
     * the literal passed as the default. The newer route needs a rewritten id, so the two strings
     * must keep their trailing parameter names.
     */
    private String lowVersionChatRouteUrl = BundlePlatform.getService(ConfigCenterService.class)
            .getConfig("taobaoSubChatGroup2", "taobao://tb.cn/n/im/group/newchat?sessionid=");
    private String newVersionChatRouteUrl = BundlePlatform.getService(ConfigCenterService.class)
            .getConfig("taobaoSubChatGroup1", "taobao://tb.cn/n/im/dynamic/chat.html?targetType=-1&bizType=17&targetId=");

    /**
     * Set only by bindData and read by onClick.
     */
    private MessageTabItem<GroupChatResponse.Data.Value.SubGroup> messageTabItem;

    /**
     * Refreshed on every click rather than cached, so a Taobao update while the list is open is
     * picked up.
     */
    private String taobaoVersionName;

    public ChatGroupMessageViewHolder(ViewGroup parent) {
        super(parent, R.layout.message_tab_item_chat_group_content);
        iconImg = (RedTipImageView) $(R.id.message_tab_item_top__msg_img);
        countTv = (TextView) $(R.id.message_tab_item_chat_group__people_count_tv);
        msgTv = (TextView) $(R.id.message_tab_item_top__msg_tv);

        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(MessageTabItem<GroupChatResponse.Data.Value.SubGroup> messageTabItem) {
        this.messageTabItem = messageTabItem;
        // With no data, the views keep whatever an earlier bind of this recycled holder left in
        // them.
        if (this.messageTabItem.getData() == null) {
            return;
        }

        if (StringUtil.isNotBlank(this.messageTabItem.getData().headPic)) {
            BundlePlatform.getService(PhotoMediaService.class).loadPhoto(this.messageTabItem.getData().headPic, iconImg);
        } else {
            iconImg.setImageDrawable(null);
        }
        if (StringUtil.isNotBlank(this.messageTabItem.getData().title)) {
            // For example, title "Farm" with index 2 shows "Farm_2".
            msgTv.setText(String.format("%s_%s", this.messageTabItem.getData().title, this.messageTabItem.getData().index));
        }
        if (StringUtil.isNotBlank(this.messageTabItem.getData().userCount)) {
            countTv.setText(String.format("群人数：%s", this.messageTabItem.getData().userCount));
        } else {
            countTv.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // A missing item, missing data, or blank groupId all end at the same toast and no
        // navigation.
        if (this.messageTabItem == null || this.messageTabItem.getData() == null || !StringUtil.isNotBlank(this.messageTabItem.getData().groupId)) {
            Toast.makeText(v.getContext(), "未获取到groupId", Toast.LENGTH_SHORT).show();
        } else {
            taobaoVersionName = CommonUtil.getOtherAppVersionName(v.getContext(), "com.taobao.taobao");
            Logger.w("CunGroupChat", "taobaoVersionName: " + taobaoVersionName);
            // The click is traced per group index before routing, on both branches.
            MessageTraceUtil.widgetUsed("MessageSubGroup_"+this.messageTabItem.getData().index, null);
            // Any compare result other than -1 counts as version 8.0.0 or newer and takes the new
            // route.
            if (CommonUtil.compareAppVersion(taobaoVersionName, "8.0.0") != -1) {
                Logger.w("CunGroupChat", "手淘版本>=8.0.0");
                BundlePlatform.route(v.getContext(), newVersionChatRouteUrl + getGroupIdFromOldGroupCcode(this.messageTabItem.getData().groupId), null);
            } else {
                Logger.w("CunGroupChat", "手淘版本<8.0.0");
                BundlePlatform.route(v.getContext(),
                        lowVersionChatRouteUrl + this.messageTabItem.getData().groupId, null);
            }
        }
    }


    @Nullable
    public static String getGroupIdFromOldGroupCcode(final String oldGroupId) {
        try {
            int idx1 = oldGroupId.indexOf("_");
            int idx2 = oldGroupId.indexOf("_", idx1 + 1);
            int idx3 = oldGroupId.indexOf("_", idx2 + 1);
            if (idx3 > 0) {
                StringBuilder stringBuilder = new StringBuilder(oldGroupId);
                return URLEncoder.encode(
                        stringBuilder
                                .insert(idx3, "#3")
                                .append("_0")
                                .toString(), "utf-8");
            } else {
                Logger.e("CunGroupChat", "index invalid");

            }
        } catch (Exception e) {
            Logger.e("CunGroupChat", e.toString());
        }
        return null;
    }
}
