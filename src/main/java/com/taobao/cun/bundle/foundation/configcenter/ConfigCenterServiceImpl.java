/*
 * Implements `ConfigCenterService` by reading from the Orange configuration singleton, using group
 * names fixed at construction. Every key-based lookup without an explicit group goes through
 * `getConfig(false, ...)`, so it reads `configGroup`. The switch and JSON helpers then convert the
 * returned string, turning blank values and parse errors into null.
 */
package com.taobao.cun.bundle.foundation.configcenter;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.annotations.BundleService;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.orange.OrangeConfig;

import java.util.List;
import java.util.Map;

/**
 * 配置中心接口
 *
 */
@Keep
@BundleService
public class ConfigCenterServiceImpl implements ConfigCenterService {
    private final String configGroup;
    private final String configHighGroup;

    /**
     * Package-private, so only code in this package, such as the activator, can create it.
     */
    ConfigCenterServiceImpl(String configGroup, String configHighGroup) {
        this.configGroup = configGroup;
        this.configHighGroup = configHighGroup;
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        return getConfig(false, key, defaultValue);
    }

    @Override
    public String getConfig(boolean cunConfig, String key, String defaultValue) {
        // Falls back to `configGroup` when the flag is false or `configHighGroup` is blank:
        // `getConfig(true, "k", "d")` with an empty `configHighGroup` reads k from `configGroup`.
        if (cunConfig && StringUtil.isNotBlank(configHighGroup)) {
            String value = OrangeConfig.getInstance().getConfig(configHighGroup, key, defaultValue);
            Logger.debug(MODULE, "[getConfig] " + key + " = " + value);
            return value;
        }

        String value = OrangeConfig.getInstance().getConfig(configGroup, key, defaultValue);
        Logger.debug(MODULE, "[getConfig] " + key + " = " + value);
        return value;
    }

    @Override
    public String getConfigByGroupName(String groupName, String key, String defaultValue) {
        // Reads any group directly, without logging and without the stored group names.
        return OrangeConfig.getInstance().getConfig(groupName, key, defaultValue);
    }

    @Override
    public Map<String, String> getConfigs(String groupName) {
        return OrangeConfig.getInstance().getConfigs(groupName);
    }

    @Override
    public boolean getSwitchConfig(String switchKey, boolean defaultValue) {
        // Only the exact lower-case string "true" counts as true: a stored "TRUE" or "1" gives
        // false. The boolean default goes in as "true" or "false".
        String value = getConfig(switchKey, defaultValue ? "true" : "false");
        return "true".equals(value);
    }

    @Override
    public String getKVConfig(String key, String defaultValue) {
        return getConfig(key, defaultValue);
    }

    @Override
    public <T> T getJSONObjectConfig(String key, Class<T> cls, String defaultValue) {
        String value = getConfig(key, defaultValue);
        // A blank result, including a blank default when the key is absent, gives null rather than
        // an empty object.
        if(StringUtil.isBlank(value)) {
            return null;
        }
        try {
            return JSONObject.parseObject(value,cls);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("getJSONObjectConfig", e.getMessage());
            return null;
        }
    }

    @Override
    public JSONObject getJSONObjectConfig(String key, String defaultValue) {
        String value = getConfig(key, defaultValue);
        if(StringUtil.isBlank(value)) {
            return null;
        }
        try {
            return JSONObject.parseObject(value);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("getJSONObjectConfig", e.getMessage());
            return null;
        }
    }

    @Override
    public <T> List<T> getJSONArrayConfig(String key, Class<T> cls, String defaultValue) {
        String value = getConfig(key, defaultValue);
        if(StringUtil.isBlank(value)) {
            return null;
        }
        try {
            return JSONArray.parseArray(value,cls);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("getJSONObjectConfig", e.getMessage());
            return null;
        }
    }

    @Override
    public JSONArray getJSONArrayConfig(String key, String defaultValue) {
        String value = getConfig(key, defaultValue);
        if(StringUtil.isBlank(value)) {
            return null;
        }
        try {
            // Same blank and error handling as the object variants, but returns an untyped array.
            return JSONArray.parseArray(value);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("getJSONObjectConfig", e.getMessage());
            return null;
        }}
}
