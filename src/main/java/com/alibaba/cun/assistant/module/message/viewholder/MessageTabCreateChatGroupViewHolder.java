/*
 * Shows a message-tab row that either leads to an existing chat group or offers to create one,
 * choosing by whether the bound item's groupValue has a non-blank groupId. bindData stores the
 * item and sets the tip text and button label, and onClick reads that stored item to make the same
 * choice. It routes either to the configured group page, whose query values come from the two
 * static helpers splitting the group code at its underscores, or to the fixed create-group page.
 */
package com.alibaba.cun.assistant.module.message.viewholder;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.message.R;
import com.alibaba.cun.assistant.module.message.model.bean.MessageEmptyChatItem;
import com.alibaba.cun.assistant.module.message.model.bean.MessageTabItem;
import com.alibaba.cun.assistant.module.message.util.MessageTraceUtil;
import com.alibaba.cun.assistant.work.widget.CunBaseViewHolder;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MessageTabCreateChatGroupViewHolder extends
    CunBaseViewHolder<MessageTabItem<MessageEmptyChatItem>> implements View.OnClickListener {

    private MessageTabItem<MessageEmptyChatItem> messageTabItem;

    /**
     * Read from the config center each time a holder is built, under the key "taobaoChatGroup",
     * falling back to the given URL; the encoded group id is appended directly after its trailing
     * "targetId=".
     */
    private String chatGroupRouteUrl = BundlePlatform.getService(ConfigCenterService.class)
        .getConfig("taobaoChatGroup",
            "taobao://tb.cn/message/tnode?layerType=VGroup&targetType=-1&bizType=0&targetId=");
    private String createChatGroupUrl = "https://market.m.taobao.com/app/ctm/cunpartner_message_group/create-group?wh_weex=true";

    private TextView creatBtn;
    private TextView tipTv;

    public MessageTabCreateChatGroupViewHolder(ViewGroup parent) {
        super(parent, R.layout.message_tab_create_chat_group_holder);
        creatBtn = $(R.id.message_tab_create_chat_group_btn);
        tipTv = $(R.id.message_tab_create_chat_group_tip);
        creatBtn.setOnClickListener(this);
    }

    @Override
    public void bindData(MessageTabItem<MessageEmptyChatItem> data) {
        messageTabItem = data;
        // With no data, the tip and button keep whatever text they already held.
        if (messageTabItem.getData() == null) {
            return;
        }

        if (messageTabItem.getData().groupValue != null && !StringUtil.isBlank(
            messageTabItem.getData().groupValue.groupId)) {
            // The existing-group branch shows the group title in the tip and relabels the button
            // to view the group; the other branch shows a not-yet-created prompt.
            tipTv.setText(String.format("已创建群组：%s,群成员人数为：0", messageTabItem.getData().groupValue.title));
            creatBtn.setText("查看群组");
        } else {
            tipTv.setText("你还未创建群聊");
            creatBtn.setText("立即创建");
        }
    }

    @Override
    public void onClick(View v) {
        // messageTabItem is only set by bindData, so a click is expected after binding.
        if (messageTabItem.getData() == null) {
            return;
        }

        if (messageTabItem.getData().groupValue != null && !StringUtil.isBlank(
            messageTabItem.getData().groupValue.groupId)) {
            if (messageTabItem.getData().groupValue == null) {
                return;
            }
            MessageTraceUtil.widgetUsed("ViewNoDataGroup", null);
            // For a group id "a_b_c_d" this yields targetId "a_b_c%233_d_0" and identifier "c".
            BundlePlatform.route(v.getContext(), chatGroupRouteUrl + getGroupIdFromOldGroupCcode(
                messageTabItem.getData().groupValue.groupId) + "&identifier="
                + getIdentifierFromOldGroupCcode(messageTabItem.getData().groupValue.groupId), null);
        } else {
            MessageTraceUtil.widgetUsed("CreateGroup", null);
            BundlePlatform.route(v.getContext(), createChatGroupUrl, null);
        }
    }

    @Nullable
    public static String getGroupIdFromOldGroupCcode(String groupCcode) {
        try {
            // Three searches find the first three underscores; for "a_b_c_d" they give 1, 3 and
            // then postion 5.
            int index = groupCcode.indexOf("_");
            index = groupCcode.indexOf("_", index + 1);
            int postion = groupCcode.indexOf("_", index + 1);
            if (postion > 0) {
                StringBuilder sb = new StringBuilder(groupCcode);
                // "#3" goes just before the third underscore and "_0" at the end, so "a_b_c_d"
                // becomes "a_b_c#3_d_0", and URL encoding turns "#" into "%23".
                sb.insert(postion, "#3");
                sb.append("_0");
                String result = sb.toString();
                return URLEncoder.encode(result, "utf-8");
            } else {
                // A postion that is not positive is logged and gives null; a null code throws
                // inside the try and also ends in null.
                Logger.e("CunGroupChat", "index invalid");
                return null;
            }

        } catch (Exception e) {
            Logger.e("CunGroupChat", e.toString());
        }
        return null;
    }

    /**
     * Returns the text between the second and third underscore, URL-encoded, so "a_b_c_d" gives
     * "c". When the third search finds no underscore, an empty string is returned.
     */
    @Nullable
    public static String getIdentifierFromOldGroupCcode(String groupCcode) {
        try {
            int index = groupCcode.indexOf("_");
            index = groupCcode.indexOf("_", index + 1);
            int postion = groupCcode.indexOf("_", index + 1);
            if (postion < 0) {
                return "";
            }
            String identifier = groupCcode.substring(index + 1, postion);
            Logger.w("GroupChat", "Identifier: " + identifier);
            return URLEncoder.encode(identifier, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
