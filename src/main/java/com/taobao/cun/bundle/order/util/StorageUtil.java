/*
 * Lazily created singleton over the private SharedPreferences file service_order. Values are
 * written as fastjson strings under a key, and lists are read back by parsing with the element
 * class given.
 */
package com.taobao.cun.bundle.order.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.taobao.cun.CunAppContext;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The service-order bundle's own preferences: flags and lists saved as JSON under a key.
 */
public class StorageUtil {
    private static final String SP_NAME = "service_order";
    private static StorageUtil instance;

    /**
     * synchronized so that first calls from several threads create only one instance.
     */
    public static synchronized StorageUtil getInstance() {
        if (instance == null) {
            instance = new StorageUtil();
        }
        return instance;
    }

    /**
     * Fetched from the application context on each call rather than kept in a field.
     */
    public SharedPreferences getSharedPreferences() {
        return CunAppContext.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public <T> List<T> getArrayObject(String key, Class<T> clazz) {
        String json = getSharedPreferences().getString(key, null);
        // A key that was never saved gives null, not an empty list.
        return json == null ? null : JSON.parseArray(json, clazz);
    }

    public void saveObject(String key, Serializable value) {
        // apply() writes asynchronously, so this returns before the value reaches disk.
        getSharedPreferences().edit().putString(key, JSON.toJSONString(value)).apply();
    }

    public void clearAllData(String key) {
        getSharedPreferences().edit().remove(key).apply();
    }

    public static String hashMap2JsonString(Map<String, Object> map) {
        // A null map gives an empty string rather than the JSON text null.
        return map == null ? "" : JSON.toJSONString(map);
    }
}
