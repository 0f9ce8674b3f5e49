/*
 * Turns a hex color string into an Android color int, with a leading '#' optional. Any input that
 * is empty, malformed or rejected by Color.parseColor becomes opaque white.
 */
package com.alibaba.triver.map.wrap;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.regex.Pattern;

public class MiniAppMapColorParser {
    /**
     * Accepts exactly 6 or 8 hex digits. For example, "ff0000" gets '#' prepended and parses as
     * opaque red, while "#FFF" fails the match and returns white.
     */
    private static final Pattern HEX_PATTERN = Pattern.compile("^#?([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$");
    private static final int DEFAULT_COLOR = Color.parseColor("#FFFFFF");

    private MiniAppMapColorParser() {
    }

    /**
     * A null or empty input returns the default before the '#' check can dereference it.
     */
    public static int parse(String color) {
        if (!isValid(color)) {
            return DEFAULT_COLOR;
        }
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            return DEFAULT_COLOR;
        }
    }

    private static boolean isValid(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        return isHexadecimal(color);
    }

    private static boolean isHexadecimal(String color) {
        return HEX_PATTERN.matcher(color).matches();
    }

}
