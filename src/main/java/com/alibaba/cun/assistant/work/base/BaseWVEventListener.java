/*
 * Filters WindVane events down to JSON string messages whose event field equals getEventName, and
 * hands the parsed object to onEventParams. Other ids, null or non-string payloads, and text that
 * fails to parse are ignored. onEvent returns null in every case.
 */
package com.alibaba.cun.assistant.work.base;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;

import com.alibaba.fastjson.JSONObject;

public abstract class BaseWVEventListener implements WVEventListener{

    @Override
    public WVEventResult onEvent(int id,WVEventContext event,Object... params){
        // 3005: event sent from the H5 page
        if(id != 3005){
            return null;
        }

        // params must hold at least one element, since index 0 is read without a length check.
        Object object = params[0];
        if (null == object || !(object instanceof String)) {
            return null;
        }

        String data = (String) object;
        try {
            JSONObject jsonObj = JSONObject.parseObject(data);
            if (jsonObj != null && jsonObj.containsKey("event")) {
                String eventName = jsonObj.getString("event");
                // getEventName must not return null, because equals is called on its result.
                if (getEventName().equals(eventName)) {
                    onEventParams(jsonObj);
                }
            }
        } catch (Exception e) {
            // Parse failures and exceptions thrown by onEventParams are caught here, so a bad
            // message is only printed.
            e.printStackTrace();
        }
        return null;
    }

    public abstract void onEventParams(JSONObject jsonObject);

    public abstract String getEventName();
}
