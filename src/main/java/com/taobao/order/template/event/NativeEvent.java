package com.taobao.order.template.event;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the app's own code a response ("response") to act on, e.g. to pay.
 */
public class NativeEvent extends BaseEvent {

    public NativeEvent(JSONObject data) {
        super(data);
    }

    public Map<String, Object> getNativeResponse() {
        JSONObject response = mData.getJSONObject("response");
        return response == null ? new HashMap<String, Object>() : new HashMap<String, Object>(response);
    }
}
