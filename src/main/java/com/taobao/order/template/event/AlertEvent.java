package com.taobao.order.template.event;

import com.alibaba.fastjson.JSONObject;

/**
 * Asks the user ("title", "msg"); the next event runs when the user agrees.
 */
public class AlertEvent extends BaseEvent {

    public AlertEvent(JSONObject data) {
        super(data);
    }

    public String getTitle() {
        return mData.getString("title");
    }

    public String getMsg() {
        return mData.getString("msg");
    }
}
