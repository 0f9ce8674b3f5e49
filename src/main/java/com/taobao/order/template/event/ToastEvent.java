/*
 * Event of type "toast" that exposes its "msg" text for the caller to show.
 */
package com.taobao.order.template.event;

import com.alibaba.fastjson.JSONObject;

/**
 * Shows a short message ("msg").
 */
public class ToastEvent extends BaseEvent {

    public ToastEvent(JSONObject data) {
        super(data);
    }

    public String getMsg() {
        return mData.getString("msg");
    }
}
