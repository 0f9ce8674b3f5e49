/*
 * Read-only access to remote configuration. It offers lookups by key in the default or
 * high-priority group or in any named group, whole-group maps, boolean switches, and JSON parsed
 * into objects, arrays or typed beans. Only `getConfig(key, defaultValue)` and
 * `getConfigByGroupName` are also reachable by URI through `@BundleServiceApi`.
 */
package com.taobao.cun.bundle.foundation.configcenter;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.annotations.BundleServiceApi;

import java.util.List;
import java.util.Map;

/**
 * 配置中心（orange）
 *
 */
@Keep
public interface ConfigCenterService {
    String MODULE = "ConfigCenter";

    @BundleServiceApi(uri = "configCenter/getConfig")
    String getConfig(String key, String defaultValue);

    /**
     * In `ConfigCenterServiceImpl`, a true flag reads `configHighGroup` when that name is not
     * blank.
     */
    String getConfig(boolean taoKBConfig, String key, String defaultValue);

    @BundleServiceApi(uri = "configCenter/getConfigByGroupName")
    String getConfigByGroupName(String groupName, String key, String defaultValue);

    Map<String, String> getConfigs(String groupName);

    /**
     * 根据本地缓存的配置信息获取项目内部的开关配置
     *
     * @return
     */
    boolean getSwitchConfig(String switchKey, boolean defaultValue);

    /**
     * 获取线上key-value配置
     *
     * @return
     */
    String getKVConfig(String key, String defaultValue);

    /**
     * 获取线上配置的jsonObject
     *
     * @param defaultValue 默认值，一般为json字符串
     * @return
     */
    <T> T getJSONObjectConfig(String key, Class<T> cls, String defaultValue);

    JSONObject getJSONObjectConfig(String key, String defaultValue);

    /**
     * 获取线上配置的jsonArray
     *
     * @param defaultValue 默认值，一般为json字符串
     * @return
     */
    <T> List<T> getJSONArrayConfig(String key, Class<T> cls, String defaultValue);

    JSONArray getJSONArrayConfig(String key, String defaultValue);
}
