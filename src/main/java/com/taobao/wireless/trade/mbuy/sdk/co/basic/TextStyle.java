/*
 * Reads text styling flags and colors directly from a wrapped JSON object on each call, so later
 * changes to that object are reflected.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;

public class TextStyle {
    private JSONObject data;

    public TextStyle(JSONObject data) {
        this.data = data;
    }

    public String getColor() {
        return data.getString("color");
    }

    public boolean isBold() {
        // fastjson's getBooleanValue returns false when the key is absent, so unstyled text is
        // plain by default. getString returns null for missing colors.
        return data.getBooleanValue("bold");
    }

    public boolean isItalic() {
        return data.getBooleanValue("italic");
    }

    public boolean isStrikeThrough() {
        return data.getBooleanValue("strikeThrough");
    }

    public String getBackgroundColor() {
        return data.getString("backgroundColor");
    }

    public String getHighlightColor() {
        return data.getString("highlightColor");
    }
}
