/*
 * Null-tolerant string helpers: blank and empty tests, defaults, parsing with fallbacks, URL
 * coding that never throws, and a builder that styles each joined piece with its own text
 * appearance. Blank means null or only whitespace characters; empty means null or zero length.
 */
package com.taobao.cun.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class StringUtil {

    /**
     * Whitespace is judged by Character.isWhitespace, so "" and " \t" are both blank, while a
     * non-breaking space is not whitespace there and counts as content.
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Blank input, null included, becomes the empty string; any other input comes back untouched,
     * not trimmed.
     */
    public static String defaultIfBlank(String str) {
        return defaultIfBlank(str, "");
    }

    public static String defaultIfBlank(String str, String defaultStr) {
        return isBlank(str) ? defaultStr : str;
    }

    public static String defaultIfEmpty(String str) {
        return defaultIfEmpty(str, "");
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        return isEmpty(str) ? defaultStr : str;
    }

    public static String defaultIfNull(String str) {
        return defaultIfNull(str, "");
    }

    public static String defaultIfNull(String str, String defaultStr) {
        return str == null ? defaultStr : str;
    }

    public static String safeString(String str) {
        return defaultIfNull(str);
    }

    /**
     * Two nulls are equal; a null and any string are not.
     */
    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    public static String trim(String str) {
        return str == null ? null : str.trim();
    }

    public static int parseInt(String str) {
        return parseInt(str, 0);
    }

    /**
     * Surrounding whitespace is trimmed first; null (through the NullPointerException),
     * non-numbers and values out of int range all give the default, e.g. " 42 " gives 42 and
     * "2147483648" gives the default.
     */
    public static int parseInt(String str, int defaultValue) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLong(String str) {
        return parseLong(str, 0L);
    }

    /**
     * Same rules as parseInt, over the long range.
     */
    public static long parseLong(String str, long defaultValue) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Only non-empty runs of digits pass: no sign, no decimal point, no spaces, so "-1" and "1.5"
     * are false.
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String deleteWhitespace(String str) {
        if (isEmpty(str)) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!Character.isWhitespace(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Null gives the empty string; the encoding is form style, so a space becomes "+".
     */
    public static String urlEncodeIgnoreException(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * Any failure is caught, e.g. a malformed escape such as "%zz", and the input then comes back
     * as it was.
     */
    public static String urlDecodeIgnoreException(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * Joins the values into one text, each value in the text appearance style at the same index.
     */
    public static CharSequence combine(String[] values, int[] styles, Context context) {
        // Each value's span covers exactly its own appended text; a null value adds nothing, and a
        // missing or zero style leaves that piece unstyled.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < values.length; i++) {
            int start = builder.length();
            builder.append(defaultIfNull(values[i]));
            if (styles != null && i < styles.length && styles[i] != 0) {
                builder.setSpan(new TextAppearanceSpan(context, styles[i]), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
