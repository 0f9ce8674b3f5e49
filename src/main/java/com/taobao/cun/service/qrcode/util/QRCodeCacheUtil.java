/*
 * Persists objects as fastjson strings in one private SharedPreferences file and reads them back
 * as a single object or a list. A lazily created singleton holds the preferences, which are
 * fetched from the platform context on first use.
 */
package com.taobao.cun.service.qrcode.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;

import java.io.Serializable;
import java.util.List;

/**
 * 二维码信息持久化缓存
 */

public class QRCodeCacheUtil {

    private static QRCodeCacheUtil instance;

    private SharedPreferences sharedPreferences;

    private static final String BUNDLE_NAME="CUN_QRCODE_BUNDLE";

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized QRCodeCacheUtil getInstance(){
        if(instance==null){
            instance=new QRCodeCacheUtil();
        }
        return instance;
    }


    /**
     * Created lazily without locking; BundlePlatform's context must be available on the first
     * call.
     */
    public SharedPreferences getSharedPreferences() {

        if(sharedPreferences==null){
            Context context=BundlePlatform.getContext();;
            sharedPreferences=context.getSharedPreferences(BUNDLE_NAME,Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }


    public <T extends Serializable> void saveObject(String key,T t){
        // apply writes asynchronously; the stored value is the object's JSON text.
        getSharedPreferences().edit().putString(key, JSONObject.toJSONString(t)).apply();
    }


    public <T extends Serializable> List<T> getArrayObject(String key,Class<T> clazz){
        String value=getSharedPreferences().getString(key,null);
        // A missing key, an empty value and JSON that fails to parse all yield null, so callers
        // cannot tell them apart.
        if(TextUtils.isEmpty(value)){
            return null;
        }

        List<T> tList= null;
        try {
            tList = JSONObject.parseArray(value,clazz);
        } catch (Exception e) {
            return null;
        }

        return tList;
    }

    public <T extends Serializable> T getObject(String key,Class<T> clazz){
        String value=getSharedPreferences().getString(key,null);
        if(TextUtils.isEmpty(value)){
            return null;
        }

        T t=null;
        try {
            t=JSONObject.parseObject(value,clazz);
        } catch (Exception e) {
            return null;
        }

        return t;
    }

    public void clearAllData(String key){
        // SharedPreferences treats a null string as removal, so only this one key is cleared.
        getSharedPreferences().edit().putString(key, null).apply();
    }


}
