/*
 * Key–value store for the dynamic router, a singleton with two tiers: booleans, ints and longs
 * persisted through an SP storage named "dynamic-router", and booleans and longs kept only in an
 * in-memory map for the life of this instance.
 */
package com.taobao.cun.bundle.foundation.dynamicrouter;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.storage.ISpStorage;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;

public class DynamicRouterContext {
    private ISpStorage storage = BundlePlatform.getService(StorageService.class)
            .createSpStorage(new StorageOption(true, false, "dynamic-router"));
    private HashMap<String, Object> cache = new HashMap<>();

    public static DynamicRouterContext getInstance() {
        return DynamicRouterContextInstance.instance;
    }

    static class DynamicRouterContextInstance {
        private static final DynamicRouterContext instance = new DynamicRouterContext();

        private DynamicRouterContextInstance() {
        }
    }

    public void saveBool(String key, boolean flag) {
        storage.saveBoolean(key, flag);
    }

    public boolean getBool(String key) {
        return storage.getBoolean(key, false);
    }

    public void saveInt(String key, int i) {
        storage.saveInt(key, i);
    }

    public int getInt(String key, int v) {
        return storage.getInt(key, v);
    }

    public void saveLong(String key, long l) {
        // Longs are written as decimal strings, so getLong reads a string with an empty default
        // and hands it to StringUtil.parseLong with v.
        storage.saveString(key, String.valueOf(l));
    }

    public long getLong(String key, long v) {
        return StringUtil.parseLong(storage.getString(key, ""), v);
    }

    public void saveMemBool(String key, boolean flag) {
        cache.put(key, flag);
    }

    public boolean getMemBool(String key, boolean v) {
        Object o = cache.get(key);
        if (o == null) return v;
        // Values are read through their text, so a stored Boolean true reads back as "true" and
        // parses to true.
        return Boolean.parseBoolean(o.toString());
    }

    public void saveMemLong(String key, long l) {
        cache.put(key, l);
    }

    public long getMemLong(String key, long v) {
        Object o = cache.get(key);
        if (o == null) return v;
        // Unlike getMemBool, the default v applies only to an absent key; a present value goes
        // through the one-argument parseLong.
        return StringUtil.parseLong(o.toString());
    }
}
