/*
 * Stand-in for the network library's string helper (not served): the members the POS code calls.
 */
package anet.channel.util;

public class StringUtils {

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }
}
