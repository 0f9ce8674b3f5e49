/*
 * Turns text into its lower-case hex MD5 digest.
 */
package com.tmall.util;

import java.security.MessageDigest;

public class SafeModeUtils {
    /** Lower-case hex MD5 of the text. */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // %02x keeps a leading zero, so byte 0x0a gives "0a" and every digest comes out as
                // 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, null text included, gives an empty string instead of an exception.
            return "";
        }
    }
}
