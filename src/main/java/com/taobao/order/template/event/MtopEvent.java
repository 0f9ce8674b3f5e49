package com.taobao.order.template.event;

import com.alibaba.fastjson.JSONObject;

/**
 * Calls a gateway API ("api", "v") with the event's parameters.
 */
public class MtopEvent extends BaseEvent {

    public MtopEvent(JSONObject data) {
        super(data);
    }

    public String getApi() {
        return mData.getString("api");
    }

    public String getV() {
        return mData.getString("v");
    }
}
