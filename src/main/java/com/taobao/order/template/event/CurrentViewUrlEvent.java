package com.taobao.order.template.event;

import com.alibaba.fastjson.JSONObject;

/**
 * Loads a URL ("url") in the current page.
 */
public class CurrentViewUrlEvent extends BaseEvent {

    public String url;

    public CurrentViewUrlEvent(JSONObject data) {
        super(data);
        url = mData.getString("url");
    }
}
