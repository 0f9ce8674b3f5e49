/*
 * Listens for bridge events from web content and picks out the named height-change event. It
 * republishes that event's row and section height as a WeexHeightChangeMessage on the default
 * EventBus. Other event ids, non-string payloads and other event names are ignored. The method
 * returns null in every case.
 */
package com.alibaba.cun.assistant.module.market.dynamic.event;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.util.Logger;

import de.greenrobot.event.EventBus;

public class WeexViewHeightChangeEvent implements WVEventListener {

    public static final String EVENT_NAME = "CUNMarketCenterWeexInstanceHeightChangeNotifaication";

    @Override
    public WVEventResult onEvent(int i, WVEventContext wvEventContext, Object... objects) {

        // 3005: event fired from the web side to native
        if (i == 3005) {

            if(objects[0] instanceof String) {

                String params = (String) objects[0];

                try {

                    JSONObject json = JSONObject.parseObject(params);

                    // The payload must be a JSON string whose event field equals EVENT_NAME. Other
                    // JSON events pass through without effect.
                    if (null != json && json.containsKey("event")
                            && EVENT_NAME.equals(json.getString("event"))) {

                        Logger.i("WeexViewHeightChangeEvent", params);

                        if(json.containsKey("param")) {
                            JSONObject paramObject = json.getJSONObject("param");
                            if(paramObject.containsKey("sectionHeight") && paramObject.containsKey("row")) {
                                WeexHeightChangeMessage message = new WeexHeightChangeMessage();
                                // Height arrives as a string and is divided by 750, so a
                                // sectionHeight of "375" gives 0.5. The row value is parsed as an
                                // integer.
                                message.height = Float.parseFloat(paramObject.getString("sectionHeight")) / 750;
                                message.position = Integer.parseInt(paramObject.getString("row"));
                                EventBus.getDefault().post(message);
                            }
                        }

                    }
                } catch (Exception e) {
                    // Malformed JSON and non-numeric values end up here, so no message is posted.
                    e.printStackTrace();
                }

            }
        }

        return null;
    }
}
