/*
 * Stores Serializable objects as fastjson strings in one private SharedPreferences file and reads
 * them back as single objects or lists. getInstance lazily creates one shared instance. The
 * preferences handle is fetched from the bundle platform context on first use and reused after
 * that.
 */
package com.alibaba.cun.assistant.work.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;

import java.io.Serializable;
import java.util.List;

public class SpCacheUtil {
    private static SpCacheUtil ins;
    private static final String BUNDLE_NAME = "CUN_PARTNER";
    private SharedPreferences sharedPreferences;

    public static synchronized SpCacheUtil getInstance() {
        if (ins == null) {
            ins = new SpCacheUtil();
        }

        return ins;
    }

    public SpCacheUtil(){

    }

    /**
     * The preferences are opened lazily, so the platform context is only needed on first access.
     */
    public  SharedPreferences getSharedPreferences(){
        if (sharedPreferences == null){
            sharedPreferences = BundlePlatform.getContext().
                    getSharedPreferences(BUNDLE_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public  <T extends Serializable> void saveObject(String key, T object) {
        getSharedPreferences().edit().putString(key, JSONObject.toJSONString(object)).apply();
    }

    /**
     * Returns null when the key is absent or empty, and also when parsing throws, so callers
     * cannot tell missing data from unreadable data.
     */
    public  <T extends Serializable> List<T>  getArrayObject(String key, Class<T> cls){
        String value = getSharedPreferences().getString(key,null);

        if (TextUtils.isEmpty(value)){
            return null;
        }

        try{
            return JSONObject.parseArray(value,cls);
        }catch (Throwable throwable){
            return null;
        }
    }


    /**
     * Same null rules as getArrayObject, but parses a single object of type cls.
     */
    public  <T extends Serializable> T  getObject(String key, Class<T> cls){
        String value = getSharedPreferences().getString(key,null);

        if (TextUtils.isEmpty(value)){
            return null;
        }

        try{
            return JSONObject.parseObject(value,cls);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Writing null through the SharedPreferences editor removes the key, so later reads of it
     * return null.
     */
    public void clearAllData( String key) {
        getSharedPreferences().edit().putString(key, null).apply();
    }

}
