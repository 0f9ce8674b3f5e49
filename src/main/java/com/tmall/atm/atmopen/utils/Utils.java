/*
 * Shared static helpers: logging under the tag "ATM", systrace sections, JSON copying and loose
 * type conversion, an installed-ATM version check, a reflective system property read and an MD5
 * hex digest. The helpers are independent and keep no state, apart from a public trace flag. Most
 * of them swallow errors and return null, an empty value or a default rather than throwing.
 */
package com.tmall.atm.atmopen.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static final String TAG = "ATM";

    public static boolean sTraceEnabled = false;

    public static void logDebug(String className, String message) {
        Log.d(TAG, className + "-" + message);
    }

    public static void logError(String className, String message) {
        Log.e(TAG, className + "-" + message);
    }

    public static void logDebug(String message) {
        if (message != null) {
            Log.d(TAG, message);
        }
    }

    public static void logError(String message) {
        if (message != null) {
            Log.e(TAG, message);
        }
    }

    /**
     * Trace exists only from API 18 (JELLY_BEAN_MR2), so on older devices these calls do nothing.
     * Each beginTrace must be matched by an endTrace on the same thread.
     */
    public static void beginTrace(String className, String trace) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.beginSection(className + "-" + trace);
        }
    }

    public static void beginTraceAndLog(String className, String trace) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.beginSection(className + "-" + trace);
        }
        logDebug(className, trace);
    }

    public static void beginTrace(String section) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.beginSection(section);
        }
    }

    public static void endTrace() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Trace.endSection();
        }
    }


    /**
     * Close a closable while ignoring any exceptions.
     *
     * @param closeable the target
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Copy all values of the source json object into the destination json object
     *
     * @param dest   the destination json object
     * @param source values from where to copy
     */
    public static void copyInto(JSONObject dest, JSONObject source) {
        // A null on either side is a no-op. Keys already in dest are overwritten, and an exception
        // stops the copy part way, leaving dest partly updated.
        if (dest == null || source == null) {
            return;
        }

        try {
            Iterator<String> iterator = source.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                dest.put(key, source.opt(key));
            }
        } catch (Exception ignored) {
        }
    }

    public static Map<String, List<String>> parseJsonMap(String data) {
        JSONObject jsonObject;
        Map<String, List<String>> requestParams;

        // A null or malformed string gives an empty map instead of an exception.
        try {
            jsonObject = new JSONObject(data);
            requestParams = jsonToMap(jsonObject);

        } catch (Exception e) {
            requestParams = new HashMap<>();
        }

        return requestParams;
    }

    public static Map<String, List<String>> jsonToMap(JSONObject json) {
        Iterator<String> keys = json.keys();
        Map<String, List<String>> response = new HashMap<>();

        while (keys.hasNext()) {
            String key = keys.next();
            // Every value is flattened to a string and wrapped in a one-element list; for example,
            // {"a":1,"b":[2]} gives a→["1"] and b→["[2]"].
            String json_element = json.optString(key);
            List<String> value = new ArrayList<>();
            value.add(json_element);
            response.put(key, value);
        }
        return response;
    }

    /**
     * Returns value if it is finite, or throws otherwise.
     *
     * @param value the value to be checked.
     * @return value if it is finite, or throws otherwise.
     * @throws JSONException if value is not finite.
     */
    public static double checkFiniteDouble(double value) throws JSONException {
        // JSON cannot represent NaN or infinity, so these values are rejected with a
        // JSONException.
        if (Double.isInfinite(value) || Double.isNaN(value)) {
            throw new JSONException("Forbidden numeric value: " + value);
        }
        return value;
    }


    /**
     * Only Boolean values or the strings "true" and "false" (in any case) convert; "1" or "yes"
     * give null.
     */
    public static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        } else if (value instanceof String) {
            String stringValue = (String) value;
            if ("true".equalsIgnoreCase(stringValue)) {
                return true;
            } else if ("false".equalsIgnoreCase(stringValue)) {
                return false;
            }
        }
        return null;
    }

    public static Double toDouble(Object value) {
        if (value instanceof Double) {
            return (Double) value;
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof String) {
            try {
                return Double.valueOf((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return null;
    }

    public static Integer toInteger(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        } else if (value instanceof Number) {
            return ((Number) value).intValue();
        } else if (value instanceof String) {
            try {
                // Strings are parsed as a double and then narrowed: "3.9" gives 3, and "1e10"
                // saturates to Integer.MAX_VALUE. An unparsable string gives null.
                return (int) Double.parseDouble((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return null;
    }

    public static Long toLong(Object value) {
        if (value instanceof Long) {
            return (Long) value;
        } else if (value instanceof Number) {
            return ((Number) value).longValue();
        } else if (value instanceof String) {
            try {
                // The same double route applies, so fractional strings such as "7.8" truncate to
                // 7.
                return (long) Double.parseDouble((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return null;
    }

    public static String toStringValue(Object value) {
        if (value instanceof String) {
            return (String) value;
        } else if (value != null) {
            return String.valueOf(value);
        }
        return null;
    }

    /**
     * This always throws; the declared return type lets callers write "throw typeMismatch(...)" so
     * the compiler sees the branch end.
     */
    public static JSONException typeMismatch(Object indexOrName, Object actual, String requiredType)
            throws JSONException {
        if (actual == null) {
            throw new JSONException("Value at " + indexOrName + " is null.");
        } else {
            throw new JSONException("Value " + actual + " at " + indexOrName
                    + " of type " + actual.getClass().getName()
                    + " cannot be converted to " + requiredType);
        }
    }

    public static JSONException typeMismatch(Object actual, String requiredType)
            throws JSONException {
        if (actual == null) {
            throw new JSONException("Value is null.");
        } else {
            throw new JSONException("Value " + actual
                    + " of type " + actual.getClass().getName()
                    + " cannot be converted to " + requiredType);
        }
    }

    /**
     * 判断atm 版本是否支持
     */
    public static boolean hasAtmSupport(Context context) {
        // Only the fixed package com.tmall.atm is checked, and it must have version code 10 or
        // higher. If it is absent or the lookup throws, the result is false.
        boolean hasAtm = false;
        try {
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
            for(PackageInfo pi : packageInfos) {
                if("com.tmall.atm".equals(pi.packageName)) {
                    hasAtm = pi.versionCode >= 10;
                    break;
                }
            }
        } catch(Exception e) {
            Log.e("Utils", "hasSupportAtm:" + e.getMessage());
        }
        return hasAtm;
    }

    public static String getSystemProperty(String name, String defaultValue) {
        try {
            // SystemProperties is a hidden class, so it is reached by reflection. Any failure,
            // such as a missing class or method, returns defaultValue.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            return (String) (method.invoke(null, name, defaultValue));
        } catch(Exception e) {

        }
        return defaultValue;
    }

    public static String md5(String str) {
        // A null or empty input returns "" rather than the digest of an empty string.
        if(TextUtils.isEmpty(str)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(str.getBytes());
            String result = "";
            for(byte b : bytes) {
                // Masking with 0xff keeps a negative byte from sign-extending: byte -1 gives "ff",
                // not "ffffffff", and 0x0a is zero-padded to "0a". The result is 32 lowercase hex
                // characters.
                String temp = Integer.toHexString(b & 0xff);
                if(temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
