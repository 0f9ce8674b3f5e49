/*
 * Package-private conversion helpers for the data models' setters: getPixel turns a dimension
 * string into pixels, and getColor hands color adjustment to DynamicUtil.
 */
package com.taobao.cun.ui.dynamic.data;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.dynamic.DynamicUtil;
import com.taobao.cun.util.StringUtil;

class DynamicDataHelper {
    /**
     * "10dp" is converted through UIHelper.dip2Pixel, while "10px" or "10" gives 10; text must be
     * non-null.
     */
    public static int getPixel(String text) {
        boolean dpVal = false;
        if (text.endsWith("dp") || text.endsWith("px")) {
            dpVal = text.endsWith("dp");
            text = text.substring(0, text.length() - 2);
        }
        if(dpVal) {
            return Integer.valueOf(UIHelper.dip2Pixel(StringUtil.parseInt(text), CunAppContext.getApplication().getResources()));
        }
        return Integer.valueOf(StringUtil.parseInt(text));
    }

    public static String getColor(String color) {
        return DynamicUtil.adjustColorAsIos(color, null);
    }
}
