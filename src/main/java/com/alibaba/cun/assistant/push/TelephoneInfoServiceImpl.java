/*
 * Supplies DeviceInfo's device id as the device token required by the push bundle's telephone info
 * interface.
 */
package com.alibaba.cun.assistant.push;

import com.taobao.cun.bundle.push.TelephoneInfoSerivce;
import com.taobao.cun.util.DeviceInfo;

public class TelephoneInfoServiceImpl implements TelephoneInfoSerivce{

    @Override
    public String getTaobaoDeviceToken() {
        return DeviceInfo.getInstance().getDeviceId();
    }

}
