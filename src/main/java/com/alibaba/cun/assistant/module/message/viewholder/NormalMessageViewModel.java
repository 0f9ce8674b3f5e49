/*
 * Flattens a message into the plain string fields that NormalMessageViewHolder binds, built either
 * from a MessageItem or from a JSON object.
 */
package com.alibaba.cun.assistant.module.message.viewholder;

import com.alibaba.cun.assistant.module.message.model.MessageViewModel;
import com.taobao.cun.bundle.message.model.MessageItem;

import org.json.JSONObject;

public class NormalMessageViewModel extends MessageViewModel {

    public String itemIconUrl;
    public String title;
    public String content;
    public String time;

    public String routeURL;
    public String extInfo;
    public String msgId;

    public NormalMessageViewModel(MessageItem item) {
        this.itemIconUrl = item.imageUrl;
        this.title = item.title;
        this.content = item.content;
        // The creation time becomes a decimal string, for example 1500 becomes "1500"; the holder
        // parses it back to a long.
        this.time = item.msgCreateTime + "";
        this.routeURL = item.routeURL;
        this.extInfo = item.extInfo;
        this.msgId = item.msgId;
    }

    /**
     * Only four fields are filled here, and optString gives "" for missing keys. routeURL, extInfo
     * and msgId stay null, so a tap on such a row shows the no-content toast.
     */
    public NormalMessageViewModel(JSONObject jsonObject) {
        this.itemIconUrl = jsonObject.optString("imageUrl");
        this.title = jsonObject.optString("title");
        this.content = jsonObject.optString("content");
        this.time = jsonObject.optString("msgCreateTime");
    }
}
