/*
 * Static checks and parses for numeric strings. Parse failures are logged and return 0 or a given
 * default instead of throwing. The is* methods test the format by regex only.
 */
package com.taobao.cun.bundle.dataview.utils;

import android.text.TextUtils;

import com.taobao.cun.util.Logger;

import java.util.regex.Pattern;

/**
 * 配置处理数字类型的公共工具类
 */
public final class NumberUtils {
    
    private NumberUtils() {
        throw new IllegalArgumentException("shouldn't init instance!");
    }
    
    @SuppressWarnings("RegExpSimplifiable")
    public static boolean isDouble(String str){
        if (!TextUtils.isEmpty(str)) {
            // Examples: "1.5", "5.", "0.5", ".0", "0" and "-0.25" match; "5", "+1.0" and "1e3" do
            // not. This follows from the regex requiring a dot for any value other than zero.
            Pattern p = Pattern.compile("^-?([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|0?\\.0+|0)$");
            return p.matcher(str).matches();
        }
        return false;
    }

    public static double parseDouble(String str){
        double result = 0;
        try {
            // Null or malformed input logs the error and returns 0.
            result = Double.parseDouble(str);
        } catch (NumberFormatException | NullPointerException e) {
            Logger.log(e);
        }
        return result;
    }

    public static boolean isInt(String str){
        if (!TextUtils.isEmpty(str)) {
            // Examples: "12", "+7" and "-3" match; "0", "007" and "" do not.
            Pattern pattern = Pattern.compile("^[+-]?[1-9]\\d*$");
            return pattern.matcher(str).matches();
        }
        return false;
    }

    public static int parseInt(String str){
        int result = 0;
        try {
            // Overflow such as "3000000000" or a null input throws NumberFormatException, which is
            // logged and gives 0.
            result = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            Logger.log(e);
        }
        return result;
    }

    public static int parseInt(String str, int defaultValue){
        int result = defaultValue;
        // Empty or null input returns defaultValue without parsing; malformed input also returns
        // it.
        if (!TextUtils.isEmpty(str)) {
            try {
                result = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                Logger.log(e);
            }
        }
        return result;
    }
    
}
