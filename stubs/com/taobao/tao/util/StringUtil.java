/*
 * Stand-in for the host framework's string helper.
 */
package com.taobao.tao.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
