/*
 * Lazily created singleton that stores Serializable values as fastjson strings in one private
 * SharedPreferences file and reads them back as a single object or a list. The preferences file is
 * opened on first use from the BundlePlatform context. Reads return null when the key is absent or
 * empty, or when the JSON does not parse into the requested class.
 */
package com.alibaba.taobao.cun.dynamicTemplate.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 模板缓存工具类
 **/
public class TemplateCacheUtil {
    private static final String BUNDLE_NAME = "CUN_DYNAMIC_TEMPLATE_CACHE";

    private static TemplateCacheUtil instance;

    private SharedPreferences sharedPreferences;

    public static synchronized TemplateCacheUtil getInstance() {
        if (instance == null) {
            instance = new TemplateCacheUtil();
        }
        return instance;
    }

    /**
     * Not synchronized, unlike getInstance; the file is opened only once the first read or write
     * needs it.
     */
    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = BundlePlatform.getContext()
                    .getSharedPreferences(BUNDLE_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public <T extends Serializable> void saveObject(String key, T value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        String jsonStr = JSONObject.toJSONString(value);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.putString(key, jsonStr).apply();
    }

    public <T extends Serializable> List<T> getArrayObject(String key, Class<T> clazz) {
        SharedPreferences sp = getSharedPreferences();
        String strObject = sp.getString(key, null);
        if (TextUtils.isEmpty(strObject)) {
            return null;
        }
        try {
            // parseArray needs a JSON array; a key written from a single object fails here and
            // yields null.
            return JSONObject.parseArray(strObject, clazz);
        } catch (Exception e) {
            //如果异常，返回空
            return null;
        }
    }

    public <T extends Serializable> T getObject(String key, Class<T> clazz) {
        SharedPreferences sp = getSharedPreferences();
        String strObject = sp.getString(key, null);
        if (TextUtils.isEmpty(strObject)) {
            return null;
        }
        try {
            return JSONObject.parseObject(strObject, clazz);
        } catch (Exception e) {
            //如果异常，返回空
            return null;
        }
    }

    public void clearAllData(String key) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // In SharedPreferences, putting a null string removes the key, so only this one key is
        // cleared.
        editor.putString(key, null).apply();
    }

}
