/*
 * Encodes a string's bytes in the platform default charset to Base64 text, returning an empty
 * string for null or empty input.
 */
package com.ali.alihadeviceevaluator.util;

import android.text.TextUtils;
import android.util.Base64;

public class Base64Utils {

    public static String encode(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
    }
}
