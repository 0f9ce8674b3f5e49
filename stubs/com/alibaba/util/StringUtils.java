// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.util;

/** Stand-in for the chat SDK's utility library: the string check ImManager calls. */
public class StringUtils {
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
