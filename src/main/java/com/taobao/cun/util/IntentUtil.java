/*
 * Reads typed parameters from an Intent. A key is looked up first in the extras and, only when it
 * is absent there, in the query string of the data URI, so a value can arrive either as an extra
 * or as a URL parameter. hasExtra decides which source is used, and each getter returns the
 * default for a null intent or an empty key. mergeParameter joins two JSON parameter strings, and
 * the second wins on conflicts.
 */
package com.taobao.cun.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.extension.util.CommonUtils;

import java.util.Set;

public class IntentUtil {
    /**
     * 获取String intent参数 支持taoapp:from=campaign这种格式传参
     */
    public static String getStringExtra(@Nullable Intent intent, @NonNull String key, String defaultValue){
        if(intent == null || StringUtil.isEmpty(key)){
            return defaultValue;
        }
        String value = defaultValue;
       // If reading the extra throws, value keeps the default; a null or empty result is replaced
       // by the default below.
       if(hasExtra(intent,key)){
            try {
                value = intent.getStringExtra(key);
            }catch (Exception e){
                Logger.log(e);
            }
        }else if(intent.getData()!=null){
            value = intent.getData().getQueryParameter(key);
        }
        if(TextUtils.isEmpty(value)){
            value = defaultValue;
        }
        return value;
    }

    /**
     * 获取int intent参数 支持taoapp:from=圈子这种格式传参
     */
    public static int getIntExtra(@Nullable Intent intent, @NonNull String key,int defaultValue){
        if(intent == null || StringUtil.isEmpty(key)){
            return defaultValue;
        }
        // If the extra read throws, control falls through to return the default without trying the
        // URI.
        if(hasExtra(intent,key)){
            try {
                return intent.getIntExtra(key,defaultValue);
            }catch (Exception e){
                Logger.log(e);
            }
        }else if(intent.getData()!=null){
            return NumberUtil.parseInt(intent.getData().getQueryParameter(key),defaultValue);
        }
        return defaultValue;
    }

    public static boolean getBooleanExtra(@Nullable Intent intent, @NonNull String key,boolean defaultValue){
        if(intent == null || StringUtil.isEmpty(key)){
            return defaultValue;
        }
        if(hasExtra(intent,key)){
            try {
                return intent.getBooleanExtra(key,defaultValue);
            }catch (Exception e){
                Logger.log(e);
            }
        }else if(intent.getData()!=null){
            // parseBoolean is true only for "true", ignoring case, so a missing URL parameter
            // gives false rather than defaultValue.
            return Boolean.parseBoolean(intent.getData().getQueryParameter(key));
        }
        return defaultValue;
    }

    public static boolean hasExtra(@Nullable Intent intent, @NonNull String key){
        if(intent!=null){
            Bundle extras = intent.getExtras();
            if(extras!=null){
                try{
                    return extras.containsKey(key);
                }catch (Exception e){
                    Logger.log(e);
                }
            }
        }
        return false;
    }
    /**
     * Starts from the override object and copies in each start key it lacks; for example, start
     * {a:1,b:2} with override {b:3} gives {a:1,b:3}.
     */
    public static JSONObject mergeParameter(@Nullable String startParams, @Nullable String overrideParams){
        JSONObject startParamObj = CommonUtils.parseJsonObj(startParams);
        JSONObject ret = CommonUtils.parseJsonObj(overrideParams);
        Set<String> keyStart = startParamObj.keySet();
        Set<String> keyOverride = ret.keySet();
        for(String key:keyStart){
            if(!keyOverride.contains(key)){
                ret.put(key,startParamObj.get(key));
            }
        }
        return ret;
    }
}
