/*
 * Stand-in for the trade mbuy SDK's item of the installation service (the SDK is not served).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.misc;

import com.alibaba.fastjson.JSONObject;

public class ServiceAddressItem {

    protected final JSONObject data;

    public ServiceAddressItem(JSONObject data) {
        this.data = data;
    }

    public String getPic() {
        return data.getString("pic");
    }
}
