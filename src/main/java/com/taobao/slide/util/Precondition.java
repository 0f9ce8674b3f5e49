/*
 * Guard checks that throw IllegalArgumentException for a false condition or an empty string, and
 * NullPointerException for a null reference. The message overloads turn the message into text with
 * String.valueOf, so a null message becomes "null".
 */
package com.taobao.slide.util;

import android.text.TextUtils;

/**
 * 条件判断
 *
 */
public final class Precondition {
    public static void checkArgument(boolean statement) {
        if (!statement) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean statement, Object message) {
        if (!statement) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static <T> void checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }

    public static <T> void checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both throw.
     */
    public static void checkNotEmpty(String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkNotEmpty(String string, Object message) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
