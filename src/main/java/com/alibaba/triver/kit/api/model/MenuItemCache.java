/*
 * String-keyed cache of arbitrary menu item values, backed by a HashMap.
 */
package com.alibaba.triver.kit.api.model;

import java.util.HashMap;
import java.util.Map;

public class MenuItemCache {
    private Map<String, Object> mData = new HashMap<>();

    /**
     * Stores the given map itself, possibly null; getData then returns null and add creates a
     * fresh map.
     */
    public void setData(Map<String, Object> data) {
        mData = data;
    }

    public Object getData(String key) {
        if (mData == null) {
            return null;
        }
        return mData.get(key);
    }

    public void add(String key, Object data) {
        if (mData == null) {
            mData = new HashMap<>();
        }
        mData.put(key, data);
    }
}
