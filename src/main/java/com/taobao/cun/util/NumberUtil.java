/*
 * Parses int, float or double strings. Null, empty or unparsable input returns the caller's
 * default, and a parse failure's stack trace is printed through Logger.log.
 */
package com.taobao.cun.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public final class NumberUtil {
    public static int parseInt(@Nullable String strInt, int defaultValue) {
        int actual = defaultValue;
        if (TextUtils.isEmpty(strInt)) {
            return actual;
        }
        try {
            // Example: "42" gives 42, while "4.2", "abc" or an out-of-range "3000000000" throws
            // NumberFormatException and leaves defaultValue.
            actual = Integer.parseInt(strInt);
        } catch (NumberFormatException e) {
            Logger.log(e);
        }
        return actual;
    }
    
    public static float parseFloat(@Nullable String strFloat, float defaultValue) {
        float actual = defaultValue;
        if (TextUtils.isEmpty(strFloat)) {
            return actual;
        }
        try {
            // Float.parseFloat trims surrounding whitespace, so " 1.5 " parses here, while
            // Integer.parseInt above rejects it.
            actual = Float.parseFloat(strFloat);
        } catch (NumberFormatException e) {
            Logger.log(e);
        }
        return actual;
    }
    
    public static double parseDouble(@Nullable String strDouble, double defaultValue) {
        double actual = defaultValue;
        if (TextUtils.isEmpty(strDouble)) {
            return actual;
        }
        try {
            actual = Double.parseDouble(strDouble);
        } catch (NumberFormatException e) {
            Logger.log(e);
        }
        return actual;
    }
}
