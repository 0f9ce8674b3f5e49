/*
 * Stand-in for the trade mbuy SDK's table cell (the SDK is not served): one slot of a table
 * component's row, its text and style.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;

public class TableSlot {

    private final JSONObject data;

    public TableSlot(JSONObject data) {
        this.data = data;
    }

    public String getValue() {
        return data.getString("value");
    }

    public TextStyle getTextStyle() {
        JSONObject style = data.getJSONObject("textStyle");
        return style == null ? null : new TextStyle(style);
    }
}
