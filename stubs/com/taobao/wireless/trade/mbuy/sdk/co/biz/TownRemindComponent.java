/*
 * Stand-in for the trade mbuy SDK's TownRemindComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class TownRemindComponent extends Component {

    public TownRemindComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getConfirmBtn() {
        return fieldString("confirmBtn");
    }

    public String getUpdateBtn() {
        return fieldString("updateBtn");
    }

    public String getSupplementsBtn() {
        return fieldString("supplementsBtn");
    }

    public String getTown() {
        return fieldString("town");
    }

    public String getTip() {
        return fieldString("tip");
    }

    public boolean isNeedSupplementTownAddress() {
        return fieldBoolean("needSupplementTownAddress");
    }

    public void setBlockOrder(boolean blockOrder) {
        putField("blockOrder", blockOrder);
    }

    public void setNeedSaveTown(boolean needSaveTown) {
        putField("needSaveTown", needSaveTown);
    }
}
