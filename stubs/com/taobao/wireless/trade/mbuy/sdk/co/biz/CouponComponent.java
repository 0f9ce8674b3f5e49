/*
 * Stand-in for the trade mbuy SDK's CouponComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.List;

public class CouponComponent extends Component {

    public CouponComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getIcon() {
        return fieldString("icon");
    }

    public String getDetailIcon() {
        return fieldString("detailIcon");
    }

    public String getTotalValue() {
        return fieldString("totalValue");
    }

    public String getDetailTitle() {
        return fieldString("detailTitle");
    }

    public boolean getSelected() {
        return fieldBoolean("selected");
    }

    public void setSelected(boolean selected) {
        putField("selected", selected);
    }

    public List<CouponOption> getOptions() {
        return fieldList("options", CouponOption::new);
    }
}
