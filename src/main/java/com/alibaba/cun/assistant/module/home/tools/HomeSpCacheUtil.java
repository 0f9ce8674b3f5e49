/*
 * Keeps values for the home module in one private SharedPreferences file, storing objects as
 * fastjson strings and reading them back as single objects or lists. Each read returns null when
 * the key is missing or empty, or when parsing fails, so callers must check for null. NoticeUtil
 * also keeps int counters in the same file through getSharedPreferences.
 */
package com.alibaba.cun.assistant.module.home.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;

import java.io.Serializable;
import java.util.List;

/**
 * @Description:对本地缓存封装的工具类
 */
public class HomeSpCacheUtil {
    private static HomeSpCacheUtil instance ;

    private SharedPreferences sharedPreferences;
    private static final String BUNDLE_NAME = "CUN_PARTNER_HOME";

    /**
     * Synchronized, so two threads making the first call at the same time still end up with one
     * instance.
     */
    public static synchronized HomeSpCacheUtil getInstance(){
        if(instance == null){
            instance = new HomeSpCacheUtil();
        }
        return instance;
    }

    public SharedPreferences getSharedPreferences(){
        // The preferences are opened from the platform context on first use rather than when the
        // instance is created.
        if (sharedPreferences == null) {
            sharedPreferences = BundlePlatform
                    .getContext()
                    .getSharedPreferences(
                            BUNDLE_NAME,
                            Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }


    public <T extends Serializable> void  saveObject(String key, T t){
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after this call already sees the new value.
        getSharedPreferences().edit().putString(key, JSONObject.toJSONString(t)).apply();
    }


    public <T extends Serializable> List<T> getArrayObject(String key, Class<T> tClass){
        String value = getSharedPreferences().getString(key, null);

        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // If the key holds a single JSON object rather than an array, parseArray throws, and
            // the catch turns that into null.
            return JSONObject.parseArray(value,tClass);
        } catch (Exception e) {
            return null;
        }
    }

    public <T extends Serializable> T  getObject(String key, Class<T> tClass){
            String value = getSharedPreferences().getString(key, null);

        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return JSONObject.parseObject(value,tClass);
        } catch (Exception e) {
            return null;
        }
    }

    public void clearAllData(String key){
        // SharedPreferences treats putting null as removing the key, so only this one key is
        // cleared.
        getSharedPreferences().edit().putString(key, null).apply();
    }

}
