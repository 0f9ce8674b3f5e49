/*
 * Handles WindVane event 3005. When the first argument is a JSON string whose "event" field equals
 * EVENT_NAME, it logs the raw string and posts it, unchanged, in a CustomersChangeMessage through
 * BundlePlatform. Other ids, non-string arguments, JSON without that field and other event names
 * are ignored, and the method returns null on every path.
 */
package com.alibaba.cun.assistant.module.customer.event;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.util.Logger;

public class CustomerEventListener implements WVEventListener {
    /**
     * Compared with equals, so only an exact, case-sensitive match of the "event" value is
     * forwarded.
     */
    public static final String EVENT_NAME = "CTPCustomerUpdateNotification";

    @Override
    public WVEventResult onEvent(int id, WVEventContext context, Object... args) {
        // event 3005 carries a JSON string from the page
        if (id == 3005) {
            if (args[0] instanceof String) {
                String params = (String) args[0];
                try {
                    JSONObject jsonObject = JSONObject.parseObject(params);
                    if (jsonObject != null && jsonObject.containsKey("event")) {
                        String event = jsonObject.getString("event");
                        if (EVENT_NAME.equals(event)) {
                            Logger.i("CustomerEventListener", params);
                            BundlePlatform.postMessage(new CustomersChangeMessage(params));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
