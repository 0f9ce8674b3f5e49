/*
 * Stand-in for the trade mbuy SDK's ItemInfoComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.ItemIcons;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.SkuLevelInfo;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.List;

public class ItemInfoComponent extends Component {

    public ItemInfoComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return fieldString("title");
    }

    public String getPic() {
        return fieldString("pic");
    }

    public String getActivityIcon() {
        return fieldString("activityIcon");
    }

    public String getActivityIcon2() {
        return fieldString("activityIcon2");
    }

    public String getGiftIcon() {
        return fieldString("giftIcon");
    }

    /** fields.skuInfo: [{name, value}], as "name:value;..." or values alone. */
    public String getSkuInfo(boolean withName) {
        JSONArray sku = getFields() == null ? null : getFields().getJSONArray("skuInfo");
        if (sku == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < sku.size(); i++) {
            JSONObject part = sku.getJSONObject(i);
            text.append(i > 0 ? ";" : "").append(withName ? part.getString("name") + ":" : "").append(part.getString("value"));
        }
        return text.toString();
    }

    /** Null when the item has none. */
    public List<SkuLevelInfo> getSkuLevelInfos() {
        return getFields() == null || !getFields().containsKey("skuLevel") ? null : fieldList("skuLevel", SkuLevelInfo::new);
    }

    public ItemIcons getItemIcons() {
        JSONObject icons = getFields() == null ? null : getFields().getJSONObject("itemIcons");
        return icons == null ? null : new ItemIcons(icons);
    }
}
