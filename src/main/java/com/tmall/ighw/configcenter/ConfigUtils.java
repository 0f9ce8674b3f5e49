/*
 * Typed readers over Configuration.getInstance().getConfig: each getX resolves the key through the
 * source chain, then parses the text with the matching parse helper. Numeric getters return
 * defaultValue both when no source has the key and when the text does not parse. The parse helpers
 * are public and deprecated, but every getter still relies on them.
 */
package com.tmall.ighw.configcenter;

public class ConfigUtils {


    /**
     * A missing key and a value like "12abc" both yield defaultValue, while "42" yields 42.
     */
    public static long getLong(String key, long defaultValue) {
        try {
            return parseLongOrDefault(Configuration.getInstance().getConfig(key), defaultValue);
        } catch (ConfigNotFoundException e) {
            return defaultValue;
        }
    }

    public static int getInt(String key, int defaultValue) {
        try {
            return parseIntOrDefault(Configuration.getInstance().getConfig(key), defaultValue);
        } catch (ConfigNotFoundException e) {
            return defaultValue;
        }
    }

    public static float getFloat(String key, float defaultValue) {
        try {
            return parseFloatOrDefault(Configuration.getInstance().getConfig(key), defaultValue);
        } catch (ConfigNotFoundException e) {
            return defaultValue;
        }
    }

    public static double getDouble(String key, double defaultValue) {
        try {
            return parseDoubleOrDefault(Configuration.getInstance().getConfig(key), defaultValue);
        } catch (ConfigNotFoundException e) {
            return defaultValue;
        }
    }

    public static short getShort(String key, short defaultValue) {
        try {
            return parseShortOrDefault(Configuration.getInstance().getConfig(key), defaultValue);
        } catch (ConfigNotFoundException e) {
            return defaultValue;
        }
    }

    /**
     * Unlike the numeric getters, defaultValue is used only when the key is missing. Any found
     * value other than "true" in any letter case, such as "yes" or "1", yields false even when
     * defaultValue is true.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            return ConfigUtils.parseBoolean(Configuration.getInstance().getConfig(key));
        } catch (ConfigNotFoundException e) {
            return defaultValue;
        }
    }



    @Deprecated
    public static long parseLongOrDefault(String value, long defaultValue) {
        // Long.parseLong rejects surrounding spaces and decimals, so " 5" or "5.0" give
        // defaultValue.
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Deprecated
    public static int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Deprecated
    public static float parseFloatOrDefault(String value, float defaultValue) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Deprecated
    public static double parseDoubleOrDefault(String value, double defaultValue) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Deprecated
    public static short parseShortOrDefault(String value, short defaultValue) {
        // Short.parseShort also throws NumberFormatException on out-of-range text, so "40000"
        // gives defaultValue.
        try {
            return Short.parseShort(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Deprecated
    public static boolean parseBoolean(String value) {
        return Boolean.parseBoolean(value);
    }

}
