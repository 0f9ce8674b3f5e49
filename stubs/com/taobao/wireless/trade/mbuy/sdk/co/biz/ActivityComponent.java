/*
 * Stand-in for the trade mbuy SDK's ActivityComponent (the SDK is not served): a component whose data
 * the callers read through its fields.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.List;

public class ActivityComponent extends Component {

    public ActivityComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getName() {
        return fieldString("name");
    }

    public String getSummary() {
        return fieldString("summary");
    }

    public String getTip() {
        return fieldString("tip");
    }

    public List<ActivityGift> getGifts() {
        return fieldList("gifts", ActivityGift::new);
    }

    public int getMaxGiftQuantity() {
        return fieldInt("maxGiftQuantity");
    }

    /** Gifts can be picked while one of them is still to be had; else the tip says why not. */
    public Pair<Boolean, String> checkGifts() {
        for (ActivityGift gift : getGifts()) {
            if (gift.isValid()) {
                return new Pair<>(true, null);
            }
        }
        return new Pair<>(false, getTip());
    }

    /** At most fields.maxGiftQuantity gifts may be picked. */
    public Pair<Boolean, String> isValidQuantity() {
        int picked = 0;
        for (ActivityGift gift : getGifts()) {
            if (gift.isSelected()) {
                picked++;
            }
        }
        int max = getMaxGiftQuantity();
        if (picked > max) {
            return new Pair<>(false, "\u6700\u591a\u53ef\u9009" + max + "\u4ef6\u8d60\u54c1");
        }
        return new Pair<>(true, null);
    }
}
