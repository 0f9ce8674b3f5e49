/*
 * Provides two helpers: an MD5 hex digest of a string, and a reflective reader for Android system
 * properties. Both return a fallback rather than throwing.
 */
package com.tmall.ighw.devicesn;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class Utils {
    public static String md5(String message) {
        // Null or empty input gives "" instead of the digest of an empty string.
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        try {
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            byte[] data = md5.digest(message.getBytes());
            StringBuilder sbuilder = new StringBuilder();
            for (byte b : data) {
                // b & 0xff turns the signed byte into 0..255, so -1 becomes 255 and then "ff". A
                // one-digit result is padded, so 0x0a gives "0a" and the output stays 32
                // characters.
                String temp = Integer.toHexString(b & 0xff);
                int length = 1;
                if (temp.length() == length) {
                    temp = '0' + temp;
                }
                sbuilder.append(temp);
            }
            return sbuilder.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }


    public static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            // android.os.SystemProperties is not public SDK API, so it is reached by reflection.
            // Any failure in lookup, invocation or the cast leaves defaultValue as the result.
            @SuppressLint("PrivateApi") Class cls = Class.forName("android.os.SystemProperties");
            Class[] paramTypes = new Class[]{String.class, String.class};
            Object[] params = new Object[]{propName, defaultValue};
            Method method = cls.getMethod("get", paramTypes);
            Object result = method.invoke(null, params);
            value = (String) result;
        } catch (Exception ignored) {

        }
        return value;
    }

}
