/*
 * Parses a size string such as "12dp", "12px" or "12" into whole pixels. Null or unparsable text
 * returns the given default.
 */
package com.taobao.cun.ui.dynamic.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 把动态组件样式里的尺寸串换成像素："12dp" 按 dp 换算，"12px" 和 "12" 即 12 像素
 */
public class ScreenTool {

    public static int getPx(Context context, String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String text = value.trim();
        // Only a lowercase "dp" suffix is converted; "12px" and a bare "12" both give 12.
        boolean dp = text.endsWith("dp");
        if (dp || text.endsWith("px")) {
            text = text.substring(0, text.length() - 2).trim();
        }
        try {
            float number = Float.parseFloat(text);
            if (dp) {
                number = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, number,
                    context.getResources().getDisplayMetrics());
            }
            // Rounded to the nearest pixel, e.g. 1.5dp at density 3 is 4.5, which rounds to 5.
            return Math.round(number);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
