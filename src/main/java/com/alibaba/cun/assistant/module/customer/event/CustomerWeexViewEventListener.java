/*
 * Turns a "sectionHeight" value sent by a page into device pixels and posts it as a
 * CustomerWeexHeightMessage on the default EventBus. Nothing is posted when the JSON is null or
 * lacks "param" or "sectionHeight".
 */
package com.alibaba.cun.assistant.module.customer.event;

import com.alibaba.cun.assistant.module.customer.CustomerWeexHeightMessage;
import com.alibaba.cun.assistant.work.base.BaseWVEventListener;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.ui.UIHelper;

import de.greenrobot.event.EventBus;

/**
 * 客户列表弹层高度事件Listener
 */
public class CustomerWeexViewEventListener extends BaseWVEventListener {

    @Override
    public void onEventParams(final JSONObject jsonObject) {

        if (jsonObject == null) return;

        if (jsonObject.containsKey("param")) {

            JSONObject param = jsonObject.getJSONObject("param");
            if (param.containsKey("sectionHeight")) {

                CustomerWeexHeightMessage message = new CustomerWeexHeightMessage();

                //计算高度比例
                float ratio = UIHelper.getScreenHeight(BundlePlatform.getContext()) * 750f / UIHelper.getScreenWidth(BundlePlatform.getContext());
                // This reduces to value × screenWidth / 750. On a 1080×1920 screen the ratio is
                // 1333.3, so a value of 375 gives 375 / 1333.3 × 1920 = 540 pixels. The int cast
                // drops any fraction.
                message.sectionHeight = (int) (Float.parseFloat(param.getString("sectionHeight")) / ratio * UIHelper.getScreenHeight(BundlePlatform.getContext()));

                EventBus.getDefault().post(message);
            }
        }
    }

    @Override
    public String getEventName() {
        return "CUNCustomerWeexInstanceHeightChangeNotifaication";
    }
}
