/*
 * Lazily created singleton that stores objects as JSON strings in a private SharedPreferences file
 * for the customer module. saveObject serializes with fastjson and writes asynchronously through
 * apply. getObject and getArrayObject read the string back and parse it as one object or as a
 * list, returning null when the key is absent, empty or cannot be parsed.
 */
package com.alibaba.cun.assistant.module.customer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;

import java.io.Serializable;
import java.util.List;

public class SpCacheUtil {

    private static final String BUNDLE_NAME = "CUN_PARTNER_CUSTOMER";

    private static SpCacheUtil instance;
    private SharedPreferences sharedPreferences;

    public static synchronized SpCacheUtil getInstance() {
        if (instance == null) {
            instance = new SpCacheUtil();
        }
        return instance;
    }

    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            // The preferences file is opened from the platform context on first use and reused for
            // every later read and write.
            sharedPreferences = BundlePlatform.getContext().getSharedPreferences(BUNDLE_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public <T extends Serializable> void saveObject(String key, T t) {

        getSharedPreferences().edit().putString(key, JSONObject.toJSONString(t)).apply();
    }


    public <T extends Serializable> List<T> getArrayObject(String key, Class<T> t) {

        List<T> object;
        String data = getSharedPreferences().getString(key, null);
        // A missing key yields null from the read above and an empty string is treated the same;
        // both give null without attempting a parse.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            object = JSONObject.parseArray(data, t);
        } catch (Exception e) {
            return null;
        }

        return object;
    }


    public <T extends Serializable> T getObject(String key, Class<T> t) {

        T object;
        String data = getSharedPreferences().getString(key, null);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            object = JSONObject.parseObject(data, t);
        } catch (Exception e) {
            return null;
        }

        return object;
    }

    public void clearAllData(String key) {
        // Writing null through putString removes the entry in SharedPreferences, so later reads of
        // this key return null; only the named key is affected.
        getSharedPreferences().edit().putString(key, null).apply();
    }
}
