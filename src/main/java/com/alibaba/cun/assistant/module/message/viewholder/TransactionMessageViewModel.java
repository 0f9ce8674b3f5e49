/*
 * Builds a transaction message model from one JSON object. Missing keys become empty strings
 * through optString, and the raw time is then reformatted relative to today.
 */
package com.alibaba.cun.assistant.module.message.viewholder;

import com.alibaba.cun.assistant.module.message.model.MessageViewModel;
import com.taobao.cun.util.TimeUtil;

import org.json.JSONObject;

public class TransactionMessageViewModel extends MessageViewModel{

    public String id;
    public String title;
    public String actionUrl;
    public String time;
    public String summary;
    public String content;

    public TransactionMessageViewModel(JSONObject item) {
        this.id = item.optString("id");
        this.title = item.optString("title");
        this.actionUrl = item.optString("actionUrl");
        this.time = item.optString("time");
        this.summary = item.optString("summary");
        this.content = item.optString("content");
        // Overwrites the raw time read above. The input is parsed with the pattern yyyy-MM-dd
        // HH:mm:ss.
        this.time = TimeUtil.formatDataCompareToToday(time,"yyyy-MM-dd HH:mm:ss");
    }
}
