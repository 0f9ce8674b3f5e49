/*
 * Lazily created singleton that stores objects as fastjson strings under caller-chosen keys in a
 * private SharedPreferences file named CUN_DYNAMIC_PERMISSION. It reads them back either as one
 * object or as a list. A missing key, an empty string or unparseable JSON all yield null. Writes
 * use apply, so they are queued rather than waited for.
 */
package com.alibaba.taobao.cun.startupPemission;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：本地数据的缓存
 */

public class DynamicPermissionCacheUtil {

    private static final String BUNDLE_NAME = "CUN_DYNAMIC_PERMISSION";

    private static DynamicPermissionCacheUtil instance;
    private SharedPreferences sharedPreferences;


    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized DynamicPermissionCacheUtil getInstance() {
        if (instance == null) {
            instance = new DynamicPermissionCacheUtil();
        }
        return instance;
    }


    /**
     * The preferences are opened on first use from the platform context, not in the constructor.
     */
    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = BundlePlatform.getContext().getSharedPreferences(BUNDLE_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    //保存对象
    public <T extends Serializable> void saveObject(String key, T obj) {
        getSharedPreferences().edit().putString(key, JSONObject.toJSONString(obj)).apply();
    }

    //获取对象列表
    public <T extends Serializable> List<T> getArrayObject(String key, Class<T> clazz) {
        String jsonString = getSharedPreferences().getString(key, null);
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            // The stored string must be a JSON array; any parse error is swallowed and returned as
            // null.
            return JSONObject.parseArray(jsonString, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    //获取对象
    public <T extends Serializable> T getObject(String key, Class<T> clazz) {
        String jsonString = getSharedPreferences().getString(key, null);
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            return JSONObject.parseObject(jsonString, clazz);
        } catch (Exception e) {
            return null;
        }
    }


    //清空缓存
    public void clearAllData(String key) {
        // Writing null removes that key's value, so later reads of the key return null. Other keys
        // are left untouched.
        getSharedPreferences().edit().putString(key, null).apply();
    }
}
