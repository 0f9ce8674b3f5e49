/*
 * Shows a chat-group title row whose right-hand button opens the group page. bindData stores the
 * item, shows its title or an empty string, and shows the button only when groupValue is present.
 * onClick checks the stored item again and routes to the configured group URL, with the group id
 * and identifier that the two static helpers cut from groupValue.groupId at its underscores.
 */
package com.alibaba.cun.assistant.module.message.viewholder;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.message.R;
import com.alibaba.cun.assistant.module.message.model.bean.MessageChatGroupTitleItem;
import com.alibaba.cun.assistant.module.message.model.bean.MessageTabItem;
import com.alibaba.cun.assistant.module.message.util.MessageTraceUtil;
import com.alibaba.cun.assistant.work.widget.CunBaseViewHolder;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.net.URLEncoder;

public class MessageTabGoupChatTitleViewHolder extends
    CunBaseViewHolder<MessageTabItem<MessageChatGroupTitleItem>> implements View.OnClickListener {

    private MessageTabItem<MessageChatGroupTitleItem> messageTabItem;

    private TextView msgTv;
    private TextView chatGoupSettingTv;

    /**
     * Read from the config center under "taobaoChatGroup" whenever a holder is constructed, with
     * the given URL as the default; the encoded group id is appended after "targetId=".
     */
    private String chatGroupRouteUrl = BundlePlatform.getService(ConfigCenterService.class)
        .getConfig("taobaoChatGroup",
            "taobao://tb.cn/message/tnode?layerType=VGroup&targetType=-1&bizType=0&targetId=");

    public MessageTabGoupChatTitleViewHolder(ViewGroup parent) {
        super(parent, R.layout.message_tab_chat_group_title_view_holder);
        msgTv = $(R.id.message_tab_title__msg_tv);
        chatGoupSettingTv = $(R.id.message_tab_right_btn_tv);
        chatGoupSettingTv.setOnClickListener(this);
    }

    @Override
    public void bindData(MessageTabItem<MessageChatGroupTitleItem> data) {
        messageTabItem = data;
        // Without data, the title and button visibility stay as they were.
        if (messageTabItem.getData() == null) {
            return;
        }
        if (StringUtil.isNotBlank(messageTabItem.getData().title)) {
            msgTv.setText(messageTabItem.getData().title);
        } else {
            // Setting the text explicitly keeps a blank title from leaving text from an earlier
            // binding.
            msgTv.setText("");
        }
        if (messageTabItem.getData().groupValue == null) {
            // Visibility is set in both branches, so a row that once had a group hides the button
            // again when it has none.
            chatGoupSettingTv.setVisibility(View.GONE);
        }else{
            chatGoupSettingTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeats the bindData test, so a click on an item without groupValue does nothing;
        // messageTabItem must already be bound.
        if (messageTabItem.getData() == null || messageTabItem.getData().groupValue == null) {
            return;
        }
        MessageTraceUtil.widgetUsed("ViewNoDataGroup", null);
        // For a group id "a_b_c_d" the route gets targetId "a_b_c%233_d_0" and identifier "c".
        BundlePlatform.route(v.getContext(), chatGroupRouteUrl + getGroupIdFromOldGroupCcode(
            messageTabItem.getData().groupValue.groupId) + "&identifier=" + getIdentifierFromOldGroupCcode(
            messageTabItem.getData().groupValue.groupId), null);
    }

    @Nullable
    public static String getGroupIdFromOldGroupCcode(String groupCcode) {
        try {
            int index = groupCcode.indexOf("_");
            // The three searches find the first three underscores; for "a_b_c_d" that is 1, 3 and
            // postion 5.
            index = groupCcode.indexOf("_", index + 1);
            int postion = groupCcode.indexOf("_", index + 1);
            if (postion > 0) {
                StringBuilder sb = new StringBuilder(groupCcode);
                // Inserting "#3" before the third underscore and appending "_0" turns "a_b_c_d"
                // into "a_b_c#3_d_0", and encoding makes "#" into "%23".
                sb.insert(postion, "#3");
                sb.append("_0");
                String result = sb.toString();
                return URLEncoder.encode(result, "utf-8");
            } else {
                // When postion is not positive, this logs and returns null.
                Logger.e("CunGroupChat", "index invalid");
                return null;
            }

        } catch (Exception e) {
            // Any exception, including a null code, is logged and falls through to return null.
            Logger.e("CunGroupChat", e.toString());
        }
        return null;
    }

    /**
     * Returns the text between the second and third underscore, URL-encoded, so "a_b_c_d" gives
     * "c". A missing third underscore makes substring throw, which is caught and gives an empty
     * string.
     */
    @Nullable
    public static String getIdentifierFromOldGroupCcode(String groupCcode) {
        try {
            int index = groupCcode.indexOf("_");
            index = groupCcode.indexOf("_", index + 1);
            int postion = groupCcode.indexOf("_", index + 1);
            String identifier = groupCcode.substring(index + 1, postion);
            Logger.w("GroupChat", "Identifier: " + identifier);
            return URLEncoder.encode(identifier, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
