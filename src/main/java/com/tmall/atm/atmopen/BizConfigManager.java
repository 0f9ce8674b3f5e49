/*
 * Typed read access to business configuration fetched through the getBizConfig API. Each getter
 * calls the inherited getConfigValue, passes force through unchanged, and then converts the raw
 * JSON value.
 */
package com.tmall.atm.atmopen;

import android.content.Context;

import com.tmall.atm.atmopen.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

class BizConfigManager extends ConfigDispatcher {

    BizConfigManager(Context context) {
        super(context, "BizConfigManager", "getBizConfig");
    }

    /**
     * Any non-null value, JSON containers included, becomes text through String.valueOf.
     */
    String getString(String key, boolean force) {
        Object v = getConfigValue(key, force);
        return v == null ? null : String.valueOf(v);
    }

    /**
     * defaultValue is returned when the key is absent or Utils.toInteger yields null. getLong,
     * getDouble and getBoolean follow the same pattern with their own converters.
     */
    int getInt(String key, int defaultValue, boolean force) {
        Integer v = Utils.toInteger(getConfigValue(key, force));
        return v == null ? defaultValue : v;
    }

    long getLong(String key, long defaultValue, boolean force) {
        Long v = Utils.toLong(getConfigValue(key, force));
        return v == null ? defaultValue : v;
    }

    double getDouble(String key, double defaultValue, boolean force) {
        Double v = Utils.toDouble(getConfigValue(key, force));
        return v == null ? defaultValue : v;
    }

    boolean getBoolean(String key, boolean defaultValue, boolean force) {
        Boolean v = Utils.toBoolean(getConfigValue(key, force));
        return v == null ? defaultValue : v;
    }

    /**
     * Only a value stored as a JSON object is returned. A string that holds JSON text gives null.
     */
    JSONObject getJSONObject(String key, boolean force) {
        Object v = getConfigValue(key, force);
        if (v instanceof JSONObject) {
            return (JSONObject) v;
        } else {
            return null;
        }
    }


    JSONArray getJSONArray(String key, boolean force) {
        Object v = getConfigValue(key, force);
        if (v instanceof JSONArray) {
            return (JSONArray) v;
        } else {
            return null;
        }
    }
}
