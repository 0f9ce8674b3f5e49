/*
 * Stand-in for the trade mbuy SDK's icons of an item (the SDK is not served).
 */
package com.taobao.wireless.trade.mbuy.sdk.co.misc;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ItemIcons {

    protected final JSONObject data;

    public ItemIcons(JSONObject data) {
        this.data = data;
    }

    public List<IconExt> getIconMainList() {
        List<IconExt> icons = new ArrayList<>();
        JSONArray array = data.getJSONArray("iconMainList");
        for (int i = 0; array != null && i < array.size(); i++) {
            icons.add(new IconExt(array.getJSONObject(i)));
        }
        return icons;
    }

    /** One service icon: its text. */
    public static class IconExt {

        private final JSONObject data;

        public IconExt(JSONObject data) {
            this.data = data;
        }

        public String getText() {
            return data.getString("text");
        }
    }
}
